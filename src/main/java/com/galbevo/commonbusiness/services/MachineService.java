/*
 * Declares an ARouter provider contract: queryMachine takes a product id and reports either four
 * integers to onResult or a message to onError.
 */
package com.galbevo.commonbusiness.services;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public interface MachineService extends IProvider {

    void queryMachine(int productId, Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> onResult, Function1<? super String, Unit> onError);
}
