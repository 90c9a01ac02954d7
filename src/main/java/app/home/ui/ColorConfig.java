/*
 * Holds a fixed table from twelve-character code strings to hex colour strings, plus the five
 * colour constants it draws on. The table is built once, when the class loads. The Companion reads
 * the table and the red colour through static accessors.
 */
package app.home.ui;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ColorConfig {

    /**
     * The table is public and mutable, and a code that is absent from it gives null from get.
     */
    public static HashMap<String, String> colorByCode;
    public static String colorGreen = "#00C369";
    public static String colorOrange = "#FF9500";
    public static String colorPurple = "#AC52FF";
    public static String colorRed = "#FF5448";

    public static String colorBlue = "#2E7FFC";

    public static final Companion Companion = new Companion(null);

    public static final HashMap access$getColorByCode$cp() {
        return colorByCode;
    }

    public static final String access$getColorRed$cp() {
        return colorRed;
    }

    static {
        colorByCode = new HashMap<>();
        colorByCode.put("104100000004", colorRed);
        colorByCode.put("102100099996", colorRed);
        colorByCode.put("302100011000", colorRed);
        colorByCode.put("304100040000", colorRed);
        colorByCode.put("306331003281", colorRed);
        colorByCode.put("306581000003", colorRed);
        colorByCode.put("308584000013", colorRed);
        colorByCode.put("313100000013", colorRed);
        colorByCode.put("105100000017", colorBlue);
        colorByCode.put("325290000012", colorBlue);
        colorByCode.put("309391000011", colorBlue);
        colorByCode.put("301290000007", colorBlue);
        colorByCode.put("310290000013", colorBlue);
        colorByCode.put("103100000026", colorGreen);
        colorByCode.put("403100000004", colorGreen);
        colorByCode.put("305100000013", colorGreen);
        colorByCode.put("303100000006", colorPurple);
        colorByCode.put("307584007998", colorOrange);
    }

    public static final class Companion {
        private Companion() {
        }

        public final HashMap<String, String> getColorByCode() {
            return ColorConfig.access$getColorByCode$cp();
        }

        public final String getColorRed() {
            return ColorConfig.access$getColorRed$cp();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
