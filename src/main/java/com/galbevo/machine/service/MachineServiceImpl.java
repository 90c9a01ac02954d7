/*
 * Implements the machine service by sending the statistics request and passing its result to the
 * caller's callbacks through MachineNumObserver; init does nothing.
 */
package com.galbevo.machine.service;

import android.content.Context;

import com.galbevo.commonbusiness.services.MachineService;

import app.net.RequestBodyUtil;

import app.machine.api.MachineApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;

public final class MachineServiceImpl implements MachineService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void queryMachine(int productType, Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> success, Function1<? super String, Unit> fail) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productType", productType);
        // The request runs on the IO scheduler and the callbacks run on the Android main thread.
        // Unlike the screen's own request, this one is not composed with a lifecycle binding, and
        // the subscription returned by subscribe is discarded.
        MachineApiProvider.getApi().getMachineStatistics(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MachineNumObserver(success, fail));
    }
}
