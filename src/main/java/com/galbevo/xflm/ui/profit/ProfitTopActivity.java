/*
 * Shows four ProfitRecordFragment pages, built with status index 0 to 3, in a ViewPager tied to a
 * SlidingTabLayout, and holds the selected month, exposed by getSelectedTime. Choosing a month in
 * the picker stores it as yyyyMM, redraws the month label and posts a ProfitRecordEvent(1) on the
 * default EventBus. setTitles rewrites the tab labels by index. The picker is built once in
 * onCreate with its own finish and cancel buttons, and the search and add buttons open their own
 * screens.
 */
package com.galbevo.xflm.ui.profit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.xflm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;

import app.base.BaseActivity;
import app.base.Presenter;
import app.event.ProfitRecordEvent;
import app.profit.record.ProfitRecordFragment;
import app.util.misc.DateUtils;

/**
 * 分润置顶 (/klm/profitTop): the applications of one month, by status (all, waiting, passed,
 * rejected; ProfitRecordFragment reads the month and sets the counts in the tab titles), a month
 * picker, search and a new application.
 */
public class ProfitTopActivity extends BaseActivity<Presenter> implements OnTimeSelectListener, View.OnClickListener {
    private final String[] titles = {"全部", "待审核", "已通过", "已驳回"};
    /**
     * Held as yyyyMM text; starts at the current month and changes only in onTimeSelect.
     */
    private String selectedTime = DateUtils.formatNow("yyyyMM");
    private SlidingTabLayout tab;
    private TimePickerView timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_top);
        initNavigationBar(true, "分润置顶");
        final Fragment[] fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Index i is the tab's status position, 0 for 全部 up to 3 for 已驳回.
            fragments[i] = ProfitRecordFragment.Factory.newInstance(i);
        }
        ViewPager vp = findViewById(R.id.vp);
        // A limit of four keeps every page alive off screen, so swiping never rebuilds one.
        vp.setOffscreenPageLimit(titles.length);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        tab = findViewById(R.id.tab);
        tab.setViewPager(vp, titles);
        showTime();
        findViewById(R.id.llTime).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
        findViewById(R.id.tvAdd).setOnClickListener(this);
        // The picker spans from two years back to now and opens on now; the type flags show only
        // the year and month columns.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -2);
        timePicker = new TimePickerBuilder(this, this)
                .setRangDate(start, Calendar.getInstance())
                .setDate(Calendar.getInstance())
                .setType(new boolean[]{true, true, false, false, false, false})
                .setDividerColor(Color.parseColor("#efefef"))
                .setLayoutRes(R.layout.layout_time_pick, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData hands the picked date to onTimeSelect before the
                                // dialog closes; cancel just closes it, so the month stays as it
                                // was.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .build();
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    /**
     * Entry i replaces tab i's label; there are four tabs, so the array should hold at most four
     * entries, and a shorter one leaves later tabs as they are.
     */
    public void setTitles(String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            tab.getTitleView(i).setText(titles[i]);
        }
    }

    /**
     * Turns the stored yyyyMM text into the yyyy年MM月 label; runs at start and after each pick.
     */
    private void showTime() {
        ((TextView) findViewById(R.id.tvTime)).setText(DateUtils.convertDateFormat(selectedTime, "yyyyMM", "yyyy年MM月"));
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        selectedTime = DateUtils.formatDate(date, "yyyyMM");
        showTime();
        // Posted only after selectedTime is updated, so any receiver that reads the month gets the
        // new one.
        EventBus.getDefault().post(new ProfitRecordEvent(1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTime:
                timePicker.show();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, ProfitTopSearchActivity.class));
                break;
            case R.id.tvAdd:
                startActivity(new Intent(this, NewAddProfitTopActivity.class));
                break;
        }
    }
}
