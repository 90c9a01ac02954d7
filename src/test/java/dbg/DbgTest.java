package dbg;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.ui.machineAll.AllMachineDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != 0 ? " hidden" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void run() throws Exception {
        backend();
        ARouter.getInstance().build("/machine/allMachine").withInt("productType", 300).navigation();
        Intent intent = waitForStarted();
        AllMachineDetailActivity screen = start(AllMachineDetailActivity.class, intent);
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        for (String[] r : backend().requests) System.out.println("REQ " + r[0] + " " + r[1]);
        dump(screen.getWindow().getDecorView(), "");
    }
}
