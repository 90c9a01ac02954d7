/*
 * Carries an integer code and an arbitrary payload, and holds five static mode numbers, one
 * through five, that callers read through the shared EventType instance. That instance's getters
 * go through static accessor methods on the outer class. A default event can be built with no
 * arguments or through the masked constructor.
 */
package app.helper.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageEvent {
    /**
     * Single shared EventType instance, built through its marker constructor.
     */
    public static final EventType companion = new EventType(null);

    /**
     * The mode fields are static but not final, so any code can reassign them and the getters
     * report whatever value is current.
     */
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;
    public static int modeFour = 4;
    public static int modeFive = 5;

    public int code;
    public Object payload;

    // Bit 1 of mask falls back to the default code, bit 2 to the default payload.
    public MessageEvent(int code, Object payload, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? null : payload);
    }

    public MessageEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public MessageEvent() {
        // Mask 3 sets both bits, so the masked constructor forwards code 0 and payload null,
        // whatever placeholder arguments are passed.
        this(0, null, 3, null);
    }

    public static final int access$getModeThree$cp() {
        return modeThree;
    }

    public static final int access$getModeFive$cp() {
        return modeFive;
    }

    public static final int access$getModeTwo$cp() {
        return modeTwo;
    }

    public static final int access$getModeOne$cp() {
        return modeOne;
    }

    public static final int access$getModeFour$cp() {
        return modeFour;
    }

    public final int getCode() {
        return code;
    }

    public final Object getPayload() {
        return payload;
    }

    /**
     * Each getter returns the matching outer static field through its accessor; the public marker
     * constructor only delegates to the private one.
     */
    public static final class EventType {
        private EventType() {}

        public final int getModeOne() {
            return MessageEvent.access$getModeOne$cp();
        }

        public final int getModeTwo() {
            return MessageEvent.access$getModeTwo$cp();
        }

        public final int getModeThree() {
            return MessageEvent.access$getModeThree$cp();
        }

        public final int getModeFour() {
            return MessageEvent.access$getModeFour$cp();
        }

        public final int getModeFive() {
            return MessageEvent.access$getModeFive$cp();
        }

        public EventType(DefaultConstructorMarker marker) {
            this();
        }
    }
}
