package com.galbevo.commonbusiness.services;

import g.c.a.a.d.e.c;

import j.s_2;
import j.z.c.a;

public interface OrderPayService extends c {


    /**
     * Takes an order number plus separate success and failure callbacks.
     */
    void pay(String orderNo, a<s_2> onSuccess, a<s_2> onFailure);
}
