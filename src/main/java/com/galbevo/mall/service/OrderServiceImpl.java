/*
 * Implements the order-pay service by passing the order number and both callbacks straight to
 * order-status polling. init does nothing.
 */
package com.galbevo.mall.service;

import android.content.Context;

import com.galbevo.commonbusiness.services.OrderPayService;

import app.mall.order.poll.OrderPolling;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OrderServiceImpl implements OrderPayService {

  @Override
  public void init(Context context) {
  }

  @Override
  public void pay(String orderNo, Function0<Unit> success, Function0<Unit> fail) {
    // This class never invokes success or fail itself.
    OrderPolling.companion.pollOrderStatus(orderNo, success, fail);
  }
}
