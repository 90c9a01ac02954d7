/*
 * Each login name gets its own key, PATTERN_ plus the name, in the private gesture preferences
 * file, so several accounts on one device keep separate patterns. Saving and clearing use apply,
 * which writes to disk in the background.
 */
package app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbevo.commonbase.widget.LockPatternView;

import java.util.List;

/**
 * The gesture pattern of one login name, kept as its cells' indexes (row * 3 + column).
 */
public class PatternStore {
    private final SharedPreferences sp;
    private final String key;

    public PatternStore(Context context, String loginName) {
        sp = context.getSharedPreferences("gesture", Context.MODE_PRIVATE);
        key = "PATTERN_" + loginName;
    }

    /**
     * Joins the cell indexes with no separator. The 3x3 grid gives indexes 0 to 8, one digit each,
     * so cells (0,0), (1,1), (2,2) become 048.
     */
    private static String toKey(List<LockPatternView.Cell> cells) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : cells) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void savePattern(List<LockPatternView.Cell> cells) {
        sp.edit().putString(key, toKey(cells)).apply();
    }

    public boolean checkPattern(List<LockPatternView.Cell> cells) {
        // With no stored pattern, this returns false before any string is compared.
        return hasPattern() && sp.getString(key, "").equals(toKey(cells));
    }

    public boolean hasPattern() {
        return sp.contains(key);
    }

    public void clearPattern() {
        sp.edit().remove(key).apply();
    }
}
