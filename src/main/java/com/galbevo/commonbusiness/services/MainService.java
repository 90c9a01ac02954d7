/*
 * Declares an ARouter provider type that adds no methods to IProvider.
 */
package com.galbevo.commonbusiness.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MainService extends IProvider {
}
