/*
 * Builds one MessageListFragment for type 0 and one for type 1, in that order, and hands them with
 * two titles to the SlidingTabLayout tied to the ViewPager.
 */
package com.galbevo.xflm.ui.message;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.xflm.R;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.base.Presenter;
import app.message.list.MessageListFragment;

/** 消息中心: the notices (type 0) and the buddy's messages (type 1) as two tabs. */
public class MessageMainActivity extends BaseActivity<Presenter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);
        initNavigationBar(true, "消息中心");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MessageListFragment.Companion.newInstance(0));
        fragments.add(MessageListFragment.Companion.newInstance(1));
        SlidingTabLayout tab = findViewById(R.id.tab);
        // Titles pair with fragments by index, so 公告 shows type 0 and 消息 type 1; a new tab needs
        // an entry at the same place in both.
        tab.setViewPager((ViewPager) findViewById(R.id.vp), new String[]{"公告", "消息"}, this, fragments);
    }
}
