/*
 * Implements MainService with an init(Context) that does nothing, so the service needs no setup.
 */
package com.galbevo.xflm.service;

import android.content.Context;

import com.galbevo.commonbusiness.services.MainService;

public final class MainServiceImpl implements MainService {

    @Override
    public void init(Context context) {

    }
}
