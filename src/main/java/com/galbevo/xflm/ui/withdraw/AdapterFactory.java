/*
 * Supplies the lazy initializer for BuddyAccountActivity's list adapter: the shared INSTANCE is
 * passed to LazyKt.lazy, and invoke builds a new BuddyAccountAdapter on first access.
 */
package com.galbevo.xflm.ui.withdraw;

import com.galbevo.xflm.adapter.BuddyAccountAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Initializer for BuddyAccountActivity's lazily created adapter.
public final class AdapterFactory extends Lambda<BuddyAccountAdapter> implements Function0<BuddyAccountAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final BuddyAccountAdapter invoke() {
        return new BuddyAccountAdapter();
    }
}
