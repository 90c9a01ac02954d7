/*
 * Holds a page count and an optional payload per instance, plus a class-wide page size of 2 read
 * through the Companion. Every constructor funnels into the two-argument one, and missing values
 * become 0 and null.
 */
package app.core.value;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PagingConfig {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every instance and writable from anywhere, so getPageSize on the Companion returns
     * whatever it holds now, not always 2.
     */
    public static int pageSize;
    public int count;
    public Object payload;

    static {
        pageSize = 2;
    }

    public static final class EventType {
        public static final int REFRESH = 2;
    }

    public PagingConfig(int count) {
        this(count, null);
    }

    public PagingConfig(int count, Object payload) {
        this.count = count;
        this.payload = payload;
    }

    public PagingConfig() {
        // Mask 3 sets both bits, so this becomes this(0, null).
        this(0, null, 3, null);
    }

    // Each set bit in mask replaces the matching argument with its default.
    public /* synthetic */ PagingConfig(int count, Object payload, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : count, (mask & 2) != 0 ? null : payload);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * @return the pageSize
         */
        public final int getPageSize() {
            return PagingConfig.pageSize;
        }
    }

    /**
     * @return the count
     */
    public final int getCount() {
        return this.count;
    }
}
