/*
 * Turns the response of the machine statistics request into calls to two callbacks. A successful
 * response is unpacked into four counts for success, and a non-success response or a stream error
 * becomes one string for fail. Both callbacks are fixed at construction, and each delivery calls
 * exactly one of them.
 */
package com.galbevo.machine.service;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.entity.MachineNumBean;

import app.net.ResponseObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class MachineNumObserver extends ResponseObserver<ResponseInfo<MachineNumBean>> {
    public final Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> success;

    public final Function1<? super String, Unit> fail;

    public MachineNumObserver(Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> success, Function1<? super String, Unit> fail) {
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void onNext(ResponseInfo<MachineNumBean> t) {
        // Only a successful result reaches success; a non-success result goes to fail.
        // getData() must be non-null here or the getters throw.
        if (t.isSuccessResult()) {
            Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> callback = this.success;
            // The arguments go in the order total, unbound, bound, rateFlag, and transferNum is
            // not passed; a callback that expects another order would mix up the counts.
            Integer totalNum = Integer.valueOf(t.getData().getTotalNum());
            Integer unboundNum = Integer.valueOf(t.getData().getUnboundNum());
            Integer boundNum = Integer.valueOf(t.getData().getBoundNum());
            callback.invoke(totalNum, unboundNum, boundNum, Integer.valueOf(t.getData().getRateFlag()));
        } else {
            this.fail.invoke(t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // e.toString() gives the exception class name plus its message, so fail still gets text
        // when the message is null.
        this.fail.invoke(e.toString());
    }
}
