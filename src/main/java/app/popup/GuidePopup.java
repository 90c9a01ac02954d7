/*
 * Shows a centered popup that pages through home notices in a ViewPager, with a GuideIndicator
 * tracking the current page. Outside touches do not close it; only the close button does.
 * updateNotices supplies the pages, and the pager has no content until it has been called with a
 * non-empty list.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.home.icons.NoticeAdapter;

import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.HomeNoticeListBean;

import razerdp.basepopup.BasePopupWindow;

public class GuidePopup extends BasePopupWindow implements View.OnClickListener {


    public GuideIndicator indicator;
    public ViewPager viewPager;

    public Context context;

    public GuidePopup(Context context) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.CENTER);
        setAllowDismissWhenTouchOutside(false);
        initViews();
    }

    public final void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewpage);
        indicator = (GuideIndicator) findViewById(R.id.indicator);
        // The indicator listens to page changes, so it follows swipes once an adapter is set.
        viewPager.addOnPageChangeListener(indicator);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public void updateNotices(HomeNoticeListBean data) {
        // An empty list returns early and leaves any earlier adapter and indicator count as they
        // were.
        if (data.getMessageList().size() == 0) {

            return;
        }
        // The count comes from the same list the new adapter receives, so the dots and the pages
        // match. Each call builds a fresh adapter.
        indicator.setCount(data.getMessageList().size());
        NoticeAdapter noticeAdapter=new NoticeAdapter(context,this);
        noticeAdapter.setData(data.getMessageList());
        viewPager.setAdapter(noticeAdapter);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.firm_guide_popup);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        }
    }
}
