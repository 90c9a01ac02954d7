/*
 * Wraps an int value with an optional extra object; both fields are public and mutable.
 */
package app.core.value;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ValueBox {
    public int value;

    public Object extra;

    static {
        new Companion(null);
    }

    public ValueBox(int value) {
        // Leaves extra null.
        this(value, null);
    }

    public ValueBox(int value, Object extra) {
        this.value = value;
        this.extra = extra;
    }

    /**
     * Reads the public field, so a direct write to value shows here at once.
     */
    public final int getValue() {
        return this.value;
    }

    // Each set bit in mask replaces the matching argument with its default.
    public /* synthetic */ ValueBox(int value, Object extra, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : value, (mask & 2) != 0 ? null : extra);
    }

    public ValueBox() {
        // Mask 3 has bits 1 and 2 set, so both arguments fall back and the box starts with value 0
        // and extra null.
        this(0, null, 3, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
