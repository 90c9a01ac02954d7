/*
 * Supplies a no-argument function that builds a new IntegralAdapter on each invoke.
 * MyIntegralActivity hands the shared INSTANCE to a Kotlin lazy delegate, so its adapter is built
 * only once.
 */
package com.galbevo.xflm.ui.my;

import com.galbevo.xflm.adapter.IntegralAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the integral list adapter on first use.
 */
public final class IntegralAdapterFactory extends Lambda<IntegralAdapter> implements Function0<IntegralAdapter> {
    public static final IntegralAdapterFactory INSTANCE = new IntegralAdapterFactory();

    public IntegralAdapterFactory() {
        super(0);
    }

    @Override
    public final IntegralAdapter invoke() {
        return new IntegralAdapter();
    }
}
