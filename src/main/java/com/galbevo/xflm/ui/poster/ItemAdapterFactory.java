/*
 * Supplies a new PosterItemAdapter on each invoke call; the shared INSTANCE is handed to a lazy
 * delegate, so the adapter is built once, on first access.
 */
package com.galbevo.xflm.ui.poster;

import com.galbevo.xflm.adapter.PosterItemAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ItemAdapterFactory extends Lambda<PosterItemAdapter> implements Function0<PosterItemAdapter> {

    public static final ItemAdapterFactory INSTANCE = new ItemAdapterFactory();

    public ItemAdapterFactory() {
        super(0);
    }

    @Override
    public final PosterItemAdapter invoke() {
        return new PosterItemAdapter();
    }
}
