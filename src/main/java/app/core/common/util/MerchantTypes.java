/*
 * all() builds a new fixed-size list of five items on each call, in tab order 10, 20, 25, 201,
 * 300. Each item looks up its title once, in its constructor, from the shared product type-name
 * map.
 */
package app.core.common.util;

import java.util.Arrays;
import java.util.List;

import app.common.support.ProductTypeNames;

/** The products whose merchants "my merchants" lists, one tab each. */
public class MerchantTypes {
    public static class Item {
        public final int type;
        public final String title;

        Item(int type) {
            this.type = type;
            this.title = (String) ProductTypeNames.getTypeNames().get(type);
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    public static List<Item> all() {
        return Arrays.asList(new Item(10), new Item(20), new Item(25), new Item(201), new Item(300));
    }
}
