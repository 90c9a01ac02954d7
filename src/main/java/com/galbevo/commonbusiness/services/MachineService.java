package com.galbevo.commonbusiness.services;

import g.c.a.a.d.e.c;

import j.s_2;
import j.z.c.l_2;
import j.z.c.r_2;

/**
 * Callers implement this interface; it adds only queryMachine.
 */
public interface MachineService extends c {

    /**
     * onResult receives four Integer values and onError receives one String.
     */
    void queryMachine(int productId, r_2<? super Integer, ? super Integer, ? super Integer, ? super Integer, s_2> onResult, l_2<? super String, s_2> onError);
}
