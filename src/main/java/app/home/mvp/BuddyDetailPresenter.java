package app.home.mvp;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.entity.HotSwitchBean;

import org.greenrobot.eventbus.EventBus;

import app.base.Presenter;
import app.net.NetWork;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen's presenter: loads the signed-in buddy's detail and asks for the hot-fix switch.
 */
public class BuddyDetailPresenter implements Presenter {
    private final BuddyDetailView view;

    public BuddyDetailPresenter(BuddyDetailView view) {
        this.view = view;
    }

    /**
     * A successful detail is cached under BUDDY_DETAIL_KEY for the screens that read it, posted
     * sticky for the tabs that subscribe to it, and handed to the view.
     */
    public void loadBuddyDetail() {
        NetWork.getApi().getBuddyDetail(RequestBodyUtil.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<ResponseInfo<BuddydetailBean>>bindToLife())
                .subscribe(new ResponseObserver<ResponseInfo<BuddydetailBean>>() {
                    @Override
                    public void onNext(ResponseInfo<BuddydetailBean> t) {
                        if (t.isSuccessResult()) {
                            BuddydetailBean data = t.getData();
                            BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", data);
                            EventBus.getDefault().postSticky(data);
                            view.showBuddyDetail(data);
                        }
                    }
                });
    }

    /** Asks common/hotrepariswitch; no hot-fix runtime in the app reads the answer. */
    public void checkHotRepairSwitch() {
        NetWork.getApi().getHotRepairSwitch(RequestBodyUtil.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<ResponseInfo<HotSwitchBean>>bindToLife())
                .subscribe(new ResponseObserver<ResponseInfo<HotSwitchBean>>() {
                    @Override
                    public void onNext(ResponseInfo<HotSwitchBean> t) {
                    }
                });
    }
}
