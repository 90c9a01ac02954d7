/*
 * Supplies the list adapter for the transfer-record detail screen as a shared no-argument
 * function, and each invoke call builds a new TransferRecordDetailAdapter.
 */
package com.galbevo.machine.ui.transferRecord;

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
