package app.util.misc;

/** Amount formatting under the name the Kotlin screens call it by. */
public class Tools {
    /** Cents as grouped yuan with the unit, e.g. 123456 gives "1,234.56元". */
    public static String convertYuanWithYuan(long cents) {
        return CommonUtils.formatCentsWithUnit(cents);
    }
}
