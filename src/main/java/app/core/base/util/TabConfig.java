package app.core.base.util;

import app.common.support.ProductTypeNames;

import java.util.Collections;
import java.util.List;

/**
 * The product tabs of the staff app's merchant screens: the staff app serves one product (300).
 */
public final class TabConfig {
    public static List<Tab> getTabList() {
        return Collections.singletonList(new Tab(ProductTypeNames.Companion.getTypeNames().get(300), 300));
    }

    public static final class Tab {
        private final String title;
        private final int type;

        public Tab(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
