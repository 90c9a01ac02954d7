/*
 * Copies the launching Intent's extras onto AdaptWebActivity's public fields when ARouter
 * injection runs for that activity, one extra per field, keyed by the field names except
 * shareInfo, which fills mShareInfo.
 */
package com.galbevo.xflm.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ShareInfoBean;

public class AdaptWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdaptWebActivity substitute = (AdaptWebActivity)target;
    // getStringExtra yields null for a missing key, so an absent path or title replaces the
    // empty-string default with null.
    substitute.mPath = substitute.getIntent().getStringExtra("path");
    substitute.mTitle = substitute.getIntent().getStringExtra("title");
    // Boolean extras fall back to the field's current value, so a missing key leaves the
    // activity's default of false.
    substitute.isNeedButton = substitute.getIntent().getBooleanExtra("isNeedButton", substitute.isNeedButton);
    substitute.isNeedShare = substitute.getIntent().getBooleanExtra("isNeedShare", substitute.isNeedShare);
    substitute.isNeedTopTransparent = substitute.getIntent().getBooleanExtra("isNeedTopTransparent", substitute.isNeedTopTransparent);
    substitute.mShareInfo = (ShareInfoBean)substitute.getIntent().getSerializableExtra("shareInfo");
    substitute.isDirect = substitute.getIntent().getBooleanExtra("isDirect", substitute.isDirect);
  }
}
