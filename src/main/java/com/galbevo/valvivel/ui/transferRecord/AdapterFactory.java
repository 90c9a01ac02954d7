/*
 * Supplies a new TransferRecordDetailAdapter each time invoke runs; its shared INSTANCE is what
 * TransferRecordDetailActivity passes to LazyKt.lazy, so that activity builds its adapter once.
 */
package com.galbevo.valvivel.ui.transferRecord;

import com.galbevo.machine.adapter.TransferRecordDetailAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda<TransferRecordDetailAdapter> implements Function0<TransferRecordDetailAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public final TransferRecordDetailAdapter invoke() {
        return new TransferRecordDetailAdapter();
    }
}
