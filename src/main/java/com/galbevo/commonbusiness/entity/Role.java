package com.galbevo.commonbusiness.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Role {
    Staff(0),
    Leader(1);

    /**
     * The code argument is not stored, so constants differ only by name and ordinal.
     */
    Role(int code) {}

    // Uses the default code 0 when bit 0 of the mask is set
    Role(int code, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code);
    }
}
