/*
 * Fixed palette of nine chart colour resource ids keyed by index 0 to 8. It is filled once in the
 * static initializer and read through the static getters or the Companion accessor, which only
 * forwards to them.
 */
package app.common.support;

import com.galbevo.commonbusiness.R;

import java.util.HashMap;

public final class ChartColors {

    public static final ChartColorsAccessor Companion = new ChartColorsAccessor();

    public static HashMap<Integer, Integer> colorMap = new HashMap<>();

    /**
     * Set by hand rather than taken from colorMap.size(), so adding a colour means updating both.
     */
    public static int colorCount = 9;

    static {
        // Values are resource ids, not colour ints, and must be resolved through a Context before
        // drawing.
        colorMap.put(0, R.color.business_chart_color_1);
        colorMap.put(1, R.color.business_chart_color_2);
        colorMap.put(2, R.color.business_chart_color_3);
        colorMap.put(3, R.color.business_chart_color_4);
        colorMap.put(4, R.color.business_chart_color_5);
        colorMap.put(5, R.color.business_chart_color_6);
        colorMap.put(6, R.color.business_chart_color_7);
        colorMap.put(7, R.color.business_chart_color_8);
        colorMap.put(8, R.color.business_chart_color_9);
    }

    public static final HashMap getColorMap() {
        return colorMap;
    }

    public static final int getColorCount() {
        return colorCount;
    }

    public static final class ChartColorsAccessor {
        private ChartColorsAccessor() {
        }

        public final HashMap<Integer, Integer> getColorMap() {
            return ChartColors.getColorMap();
        }

        public final int getColorCount() {
            return ChartColors.getColorCount();
        }
    }
}
