/*
 * Pairs an integer kind with an optional value object, and publishes the kind constants 0 to 3
 * through static getters and through a companion object whose getters delegate to them. The
 * one-argument constructor leaves the value null, and the four-argument form serves Kotlin-style
 * default-argument calls through a mask.
 */
package app.common.kind;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ValueKind {
    public int kind;
    public Object value;

    public static final int getZeroValue() {
        return zeroValue;
    }
    public static final int getOneValue() {
        return oneValue;
    }

    public static final int getTwoValue() {
        return twoValue;
    }
    public static final int getThreeValue() {
        return threeValue;
    }

    public ValueKind(int kind) {
        this(kind, null);
    }

    /**
     * Every other constructor ends here. kind and value stay public and non-final, so callers may
     * reassign them after construction.
     */
    public ValueKind(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Kotlin default-argument constructor: bit 2 of the mask marks an omitted value
    public ValueKind(int kind, Object value, int mask, DefaultConstructorMarker marker) {
        // Only the bit with value 2 matters: mask 2 or 3 gives a null value whatever was passed,
        // while mask 0 or 1 keeps the passed value.
        this(kind, (mask & 2) != 0 ? null : value);
    }

    public final int getKind() {
        return this.kind;
    }

    public final Object getValue() {
        return this.value;
    }

    public static final int zeroValue = 0;
    public final static int oneValue = 1;
    public final static int twoValue = 2;
    public final static int threeValue = 3;
    public static final ValueKind.Companion companion = new ValueKind.Companion(null);

    /**
     * Its only instance is the static companion field, built with a null marker. Its getters
     * return the same constants as the static getters.
     */
    public static final class Companion {

        public final int getZeroValue() {
            return ValueKind.getZeroValue();
        }
        public final int getOneValue() {
            return ValueKind.getOneValue();
        }

        public final int getTwoValue() {
            return ValueKind.getTwoValue();
        }

        public final int getThreeValue() {
            return ValueKind.getThreeValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
