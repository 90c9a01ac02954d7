/*
 * Formats and compares money amounts held as long cent counts. calculateShare gives the fraction
 * of a two-part total that the second part makes up. format renders an amount either through the
 * shared cents formatter or as a compact two-decimal figure with a "w" suffix.
 */
package app.home.ui;

import app.util.misc.CommonUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

public final class AmountFormatter {

    public static final Companion Companion = new Companion(null);

    public static float calculateShare(long small, long big) {
        return Companion.calculateShare(small, big);
    }

    public static String format(long cents) {
        return Companion.format(cents);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns big / (small + big) as a float, so small 1 and big 3 give 0.75. A zero total
         * returns 0 rather than dividing by zero.
         */
        public final float calculateShare(long small, long big) {
            long total = small + big;
            if (total == 0) {
                return 0.0f;
            }
            return ((float) big) / ((float) total);
        }

        public final String format(long cents) {
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setGroupingSize(0);
            df.setRoundingMode(RoundingMode.FLOOR);
            // Amounts up to and including 1,000,000 cents use the plain formatter. Larger amounts
            // are divided by 1,000,000, so 2,500,000 becomes "2.50w".
            if (cents <= 1000000) {
                String convertYuanNoMark = CommonUtils.formatCentsPlainLong(cents);
                Intrinsics.checkNotNullExpressionValue(convertYuanNoMark, "Tools.convertYuanNoMark(amount)");
                return convertYuanNoMark;
            }
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            String format = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(((float) cents) / 1000000.0f)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            return format + "w";
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
