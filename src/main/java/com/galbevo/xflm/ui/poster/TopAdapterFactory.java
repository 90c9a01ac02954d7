/*
 * Supplies a new PosterTopAdapter on each invoke call; the shared INSTANCE backs a lazy delegate,
 * so the category adapter is built once, when first used.
 */
package com.galbevo.xflm.ui.poster;

import com.galbevo.xflm.adapter.PosterTopAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TopAdapterFactory extends Lambda<PosterTopAdapter> implements Function0<PosterTopAdapter> {

    public static final TopAdapterFactory INSTANCE = new TopAdapterFactory();

    public TopAdapterFactory() {
        super(0);
    }

    @Override
    public final PosterTopAdapter invoke() {
        return new PosterTopAdapter();
    }
}
