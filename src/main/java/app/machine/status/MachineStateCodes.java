/*
 * Holds five class-wide integer codes, 1 through 5, set once in the static block and read through
 * the Companion getters. Each instance also carries its own code and data fields, whose
 * constructors default to 0 and null.
 */
package app.machine.status;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MachineStateCodes {
    public static final Companion Companion = new Companion(null);
    /**
     * The five code fields are public and non-final. The Companion getters return the current
     * value, which can differ from the one set in the static block if anything writes to them.
     */
    public static int codeFive;
    public static int codeFour;
    public static int codeOne;
    public static int codeThree;
    public static int codeTwo;
    /**
     * Instance code, separate from the static ones; nothing here checks it against them.
     */
    public int code;

    public Object data;

    static {
        codeOne = 1;
        codeTwo = 2;
        codeThree = 3;
        codeFour = 4;
        codeFive = 5;
    }

    public MachineStateCodes(int code) {
        // Data stays null.
        this(code, null);
    }

    public MachineStateCodes(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    // Each set bit in mask replaces the matching argument with its default.
    public /* synthetic */ MachineStateCodes(int code, Object data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? null : data);
    }

    /**
     * @return the code
     */
    public final int getCode() {
        return this.code;
    }

    public MachineStateCodes() {
        // Mask 3 replaces both arguments, giving code 0 and null data; 0 matches none of the five
        // static codes.
        this(0, null, 3, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * @return the codeOne
         */
        public final int getCodeOne() {
            return MachineStateCodes.codeOne;
        }

        /**
         * @return the codeTwo
         */
        public final int getCodeTwo() {
            return MachineStateCodes.codeTwo;
        }

        /**
         * @return the codeThree
         */
        public final int getCodeThree() {
            return MachineStateCodes.codeThree;
        }

        /**
         * @return the codeFour
         */
        public final int getCodeFour() {
            return MachineStateCodes.codeFour;
        }

        /**
         * @return the codeFive
         */
        public final int getCodeFive() {
            return MachineStateCodes.codeFive;
        }
    }

    /**
     * @return the data
     */
    public final Object getData() {
        return this.data;
    }
}
