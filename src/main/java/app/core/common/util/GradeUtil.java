package app.core.common.util;

import android.widget.TextView;

/** Shows a buddy's grade as "S<grade>". */
public class GradeUtil {
    public static void setGrade(Integer grade, TextView view) {
        view.setText("S" + (grade == null ? 0 : grade));
    }
}
