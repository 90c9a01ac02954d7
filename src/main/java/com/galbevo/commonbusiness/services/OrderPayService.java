/*
 * ARouter provider contract: pay an order by number, then call onSuccess or onFailure.
 */
package com.galbevo.commonbusiness.services;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface OrderPayService extends IProvider {


    void pay(String orderNo, Function0<Unit> onSuccess, Function0<Unit> onFailure);
}
