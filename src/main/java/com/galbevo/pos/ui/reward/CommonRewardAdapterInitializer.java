/*
 * Supplies the initializer that LazyKt.lazy uses for CommonRewardActivity's adapter; on first
 * getValue the lazy calls invoke, which builds a new CommonRewardAdapter.
 */
package com.galbevo.pos.ui.reward;

import com.galbevo.pos.adapter.CommonRewardAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonRewardAdapterInitializer extends Lambda<CommonRewardAdapter> implements Function0<CommonRewardAdapter> {

    public static final CommonRewardAdapterInitializer INSTANCE = new CommonRewardAdapterInitializer();

    public CommonRewardAdapterInitializer() {
        // Arity 0, matching invoke, which takes no arguments.
        super(0);
    }

    @Override
    public final CommonRewardAdapter invoke() {
        return new CommonRewardAdapter();
    }

}
