/*
 * Lookup from numeric product type code to display name, built once in the static initializer and
 * reached through getTypeNames or the Companion accessor. The codes are sparse, so get returns
 * null for any code not listed.
 */
package app.common.support;

import java.util.HashMap;

public final class ProductTypeNames {

    public static final ProductTypeNamesAccessor Companion = new ProductTypeNamesAccessor();

    public static HashMap<Integer, String> typeNames = new HashMap();

    static {
        // Code 0 maps to an empty name rather than being absent.
        typeNames.put(0, "");
        typeNames.put(5, "迅POS");
        typeNames.put(10, "星河MPOS");
        typeNames.put(20, "星河大POS");
        typeNames.put(15, "青春版MPOS");
        typeNames.put(201, "星河电签POS");
        typeNames.put(25, "星河超级MPOS");
        typeNames.put(300, "瑞通电签");
        typeNames.put(90, "锦鲤卡");
    }

    public static final HashMap getTypeNames() {
        return typeNames;
    }

    public static final class ProductTypeNamesAccessor {
        private ProductTypeNamesAccessor() {
        }

        public final HashMap<Integer, String> getTypeNames() {
            return ProductTypeNames.getTypeNames();
        }
    }

}
