/*
 * Manages which staff member is authorised for a merchant's devices. onCreate builds the picker
 * popup and loads the current staff record into staffBean; updateAuthViews then shows either the
 * empty or the filled panel. Picking someone submits an add or replace, and the delete dialog
 * submits a removal. A success schedules a message on handler that, two seconds later, ends the
 * loading state and reloads the record, so staffBean and the views refresh only through
 * fetchStaff.
 */
package com.galbevo.helper.ui.staff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.StaffBean;

import app.share.popup.TipDialog;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.ImageLoader2;
import app.util.misc.RxHelper;
import app.util.misc.SpUtils;
import app.helper.network.ApiClient;
import app.helper.popup.AuthStaffPopup;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 机具授权管理
 */
public final class AuthStaffActivity extends BaseActivity<Presenter> {
   public StaffBean staffBean;

   public AuthStaffPopup machineAuthStaffPopup;
   public HashMap viewCache;
   /**
    * Built during construction on the main thread, so its messages run there; it holds the
    * activity only weakly, so a pending delayed message does not keep it reachable.
    */
   public Handler handler = (Handler) (new AuthStaffActivity.StaffHandler(this));

   public static final class StaffHandler extends Handler {
      public final WeakReference<AuthStaffActivity> activityRef;

      @Override
      public void handleMessage(Message msg) {
         // If the activity has been collected, the message is dropped silently.
         if (activityRef.get() != null) {
            AuthStaffActivity activity = (AuthStaffActivity) activityRef.get();
            switch (msg.what) {
               // Message 0 completes a successful change: the loading shown in submitStaffAuth
               // ends here, then fetchStaff shows it again while reloading.
               case 0:
                  if (activity != null) {
                     activity.hideLoading();
                  }
                  if (activity != null) {
                     activity.showLongToast("成功");
                  }
                  if (activity != null) {
                     activity.fetchStaff();
                     break;
                  }
                  break;
               default:
                  break;
            }
         }

      }

      public StaffHandler(AuthStaffActivity activity) {
         super();
         this.activityRef = new WeakReference(activity);
      }
   }

   // type 0 adds, 1 replaces and 2 removes the authorised staff member
   public final void submitStaffAuth(int type, String newEmpNo) {
      // Example: a current empNo of E1 and a replace with E2 sends type 1, empNo E2 and oldEmpNo
      // E1; a removal sends only the current empNo, or an empty string when none is loaded.
      HashMap<String, Object> paramsMap = new HashMap<>();
      paramsMap.put("type", type);
      String buddyNo = SpUtils.getString("BUDDY_NO");
      paramsMap.put("buddyNo", buddyNo);
      if (type == 0 || type == 1) {
         paramsMap.put("empNo", newEmpNo);
      }

      if (type == 2) {
         StaffBean bean = this.staffBean;
         String empNo = bean != null ? bean.getEmpNo() : null;
         paramsMap.put("empNo", empNo != null ? empNo : "");
      }

      if (type == 1) {
         StaffBean bean = this.staffBean;
         String oldEmpNo = bean != null ? bean.getEmpNo() : null;
         paramsMap.put("oldEmpNo", oldEmpNo != null ? oldEmpNo : "");
      }

      // On success the loading state is left on deliberately; the delayed handler message ends it.
      this.showLoading();
      Observable observable = ApiClient.getApi().authSn(RequestBodyUtil.mapToRawBody(paramsMap));
      RxHelper.subscribe(observable, this, new ResponseObserver<ResponseInfo<?>>() {
         @Override
         public void onNext(ResponseInfo<?> t) {
            if (t.isSuccessResult()) {
               // reload the staff info shortly after a successful change
               AuthStaffActivity.this.handler.sendEmptyMessageDelayed(0, 2000L);
            } else {
               AuthStaffActivity.this.hideLoading();
            }
         }

         @Override
         public void onError(Throwable e) {
            AuthStaffActivity.this.hideLoading();
            // After hiding the loading state, the error goes on to the base observer's own
            // handling.
            super.onError(e);
         }
      });
   }

   public final void fetchStaff() {
      this.showLoading();
      Observable observable = ApiClient.getApi().getAuthEmpDetail(RequestBodyUtil.commonParams());
      RxHelper.subscribe(observable, this, new ResponseObserver<ResponseInfo<StaffBean>>() {
         @Override
         public void onNext(ResponseInfo<StaffBean> t) {
            // Loading ends whatever the result; a failed result leaves the previous staffBean and
            // views as they were.
            AuthStaffActivity.this.hideLoading();
            if (t.isSuccessResult()) {
               AuthStaffActivity.this.staffBean = (StaffBean) t.getData();
               AuthStaffActivity.this.updateAuthViews();
            }

         }

         @Override
         public void onError(Throwable e) {
            AuthStaffActivity.this.hideLoading();
            super.onError(e);
         }
      });
   }

   /**
    * The dialog is made on first getTipDialog call and reused; showDeleteConfirm resets its
    * message and listener each time.
    */
   public final Lazy<TipDialog> tipDialogLazy = LazyKt.lazy(() -> new TipDialog(AuthStaffActivity.this));

   public final void showDeleteConfirm() {
      TipMsgBean tipMsg = new TipMsgBean();
      tipMsg.setTipCancel("取消");
      tipMsg.setTipSure("确认");
      StringBuilder builder = (new StringBuilder()).append("确认删除员工");
      StaffBean bean = this.staffBean;
      StringBuilder builder1 = builder.append(bean != null ? bean.getEmpName() : null).append('(');
      bean = this.staffBean;
      tipMsg.setTipContent(builder1.append(bean != null ? bean.getEmpNo() : null).append(")管理机具权限?").toString());
      // Back press cannot dismiss it, so the user must pick one of the two buttons.
      tipMsg.setBackPressEnable(false);
      tipMsg.setNeedCancel(true);
      this.getTipDialog().setTipMsgBean(tipMsg);
      this.getTipDialog().setOnButtonClickListener((View.OnClickListener) (new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            int id = it.getId();
            if (id == R.id.ll_sure) {
               // Type 2 removes the current staff member, so no new employee number is needed.
               AuthStaffActivity.this.submitStaffAuth(2, "");
               AuthStaffActivity.this.getTipDialog().dismiss();
            } else if (id == R.id.ll_cancel) {
               AuthStaffActivity.this.getTipDialog().dismiss();
            }

         }
      }));
      this.getTipDialog().showPopupWindow();
   }

   public final TipDialog getTipDialog() {
      return (TipDialog) this.tipDialogLazy.getValue();
   }

   public final void setupAuthPopup() {
      this.machineAuthStaffPopup = new AuthStaffPopup(this);
      AuthStaffPopup popup = this.machineAuthStaffPopup;
      // A loaded record with a non-empty empNo means someone is already authorised, so the choice
      // replaces them (type 1); otherwise it adds (type 0).
      popup.setCallback(newEmpNo -> {
         if (AuthStaffActivity.this.staffBean != null) {
            StaffBean bean = AuthStaffActivity.this.staffBean;
            if (bean.getEmpNo().length() != 0) {
               AuthStaffActivity.this.submitStaffAuth(1, newEmpNo);
               return Unit.INSTANCE;
            }
         }

         AuthStaffActivity.this.submitStaffAuth(0, newEmpNo);
         return Unit.INSTANCE;
      });
      // Initial load of the authorised staff member, which also decides which panel is visible.
      this.fetchStaff();
   }


   /**
    * Does nothing when no record is loaded; it is reached from updateAuthViews only when empNo is
    * non-empty.
    */
   public final void showStaffInfo() {
      StaffBean bean = this.staffBean;
      if (bean != null) {
         ImageLoader2.loadImage(bean.getAvatarImgUrl(), (ImageView) this.findCachedView(R.id.ivIcon), R.drawable.common_ic_default_head);
         TextView textView = (TextView) this.findCachedView(R.id.tvName);
         textView.setText(bean.getEmpName());
         textView = (TextView) this.findCachedView(R.id.tvEmpNo);
         textView.setText(bean.getEmpNo());
         textView = (TextView) this.findCachedView(R.id.tvPhone);
         textView.setText(bean.getLoginName());
         textView = (TextView) this.findCachedView(R.id.tvAuthTime);
         textView.setText(bean.getCreateDate());
      }

   }

   /**
    * A missing record and an empty empNo are treated alike, and exactly one of the two panels is
    * visible afterwards.
    */
   public final void updateAuthViews() {
      if (this.staffBean != null) {
         StaffBean bean = this.staffBean;
         if (!(bean.getEmpNo().length() == 0)) {
            LinearLayout layout = (LinearLayout) this.findCachedView(R.id.llNoAuthStaff);
            layout.setVisibility(View.GONE);
            layout = (LinearLayout) this.findCachedView(R.id.llHasAuthStaff);
            layout.setVisibility(View.VISIBLE);
            this.showStaffInfo();
            return;
         }
      }

      LinearLayout layout = (LinearLayout) this.findCachedView(R.id.llNoAuthStaff);
      layout.setVisibility(View.VISIBLE);
      layout = (LinearLayout) this.findCachedView(R.id.llHasAuthStaff);
      layout.setVisibility(View.GONE);
   }

   public final void onClick(View v) {
      int id = v.getId();
      // Authorise and change open the same popup; its callback decides between add and replace
      // from the current staffBean.
      if (id == R.id.tvAuthStaff) {
         AuthStaffPopup popup = this.machineAuthStaffPopup;
         popup.showPopupWindow();
      } else if (id == R.id.tvDeleteAuth) {
         this.showDeleteConfirm();
      } else if (id == R.id.tvChangeAuth) {
         AuthStaffPopup popup = this.machineAuthStaffPopup;
         popup.showPopupWindow();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be inflated before setupAuthPopup, whose fetch result updates these views.
      this.setContentView(R.layout.helper_activity_auth_staff);
      this.setImmersionBarColor(R.color.common_bg_white, true);
      this.initNavigationBar(true, "机具授权管理");
      this.setupAuthPopup();
   }

   /**
    * The map is made on first use, and a null result is looked up again next call since get then
    * returns null.
    */
   public View findCachedView(int id) {
      if (viewCache == null) {
         viewCache = new HashMap<>();
      }
      View view = (View) viewCache.get(id);
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

}
