package app.home.mvp;

import com.galbevo.commonbase.entity.BuddydetailBean;

import app.base.BaseView;

/** The main screen as BuddyDetailPresenter sees it. */
public interface BuddyDetailView extends BaseView {
    void showBuddyDetail(BuddydetailBean data);
}
