/*
 * Shows two rankings through one RecyclerView. Each tab swaps in its own adapter, recolours the
 * two tab labels and requests the first page of its list. Both adapters are fields created once,
 * so returning to a tab shows its last rows until the new answer replaces them. Requests go
 * through RxHelper with this activity passed in. Only a successful ResponseInfo updates a list; a
 * failed one leaves the adapter as it was.
 */
package com.galbevo.team.ui.rank;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.team.R;
import com.galbevo.team.adapter.TeamPersonalRankAdapter;
import com.galbevo.team.adapter.TeamRankAdapter;
import com.galbevo.team.entity.TeamPersonalBean;
import com.galbevo.team.entity.TeamRankBean;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseActivity;
import app.base.Presenter;
import app.core.team.api.ApiClient;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;

/** 排行榜: the teams ranked by their activated merchants, or the buddies ranked by their own. */
public class TeamRankActivity extends BaseActivity<Presenter> {
    private final TeamRankAdapter teamAdapter = new TeamRankAdapter();
    private final TeamPersonalRankAdapter personalAdapter = new TeamPersonalRankAdapter();
    private RecyclerView rvList;
    private TextView tvTeamRank;
    private TextView tvPersonalRank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_activity_team_rank);
        initNavigationBar(true, "排行榜");
        setImmersionBarColor(R.color.white, true);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        tvTeamRank = findViewById(R.id.tvTeamRank);
        tvPersonalRank = findViewById(R.id.tvPersonalRank);
        tvTeamRank.setOnClickListener(v -> showTeams());
        tvPersonalRank.setOnClickListener(v -> showBuddies());
        // The team tab is the one shown when the screen opens.
        showTeams();
    }

    /**
     * Builds a new map on each call. Both tabs ask only for page 1 with 50 rows, and nothing here
     * asks for a later page.
     */
    private Map<String, Object> firstPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 50);
        return map;
    }

    /**
     * The chosen tab takes the theme colour and the other takes the plain text colour. Passing the
     * labels in either order serves both tabs.
     */
    private void select(TextView on, TextView off) {
        on.setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
        off.setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
    }

    private void showTeams() {
        select(tvTeamRank, tvPersonalRank);
        // The adapter is attached before its request, so the answer fills the visible list. An
        // answer that arrives after the user switched tabs still lands in its own, now detached,
        // adapter.
        rvList.setAdapter(teamAdapter);
        RxHelper.subscribe(ApiClient.getService().getTeamRankList(RequestBodyUtil.mapToRawBody(firstPage())), this,
                new ResponseObserver<ResponseInfo<PagingBean<TeamRankBean>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<TeamRankBean>> info) {
                        if (info.isSuccessResult()) {
                            // setList replaces the rows rather than appending them, so tapping a
                            // tab again reloads instead of duplicating.
                            teamAdapter.setList(info.getData().getDatas());
                        }
                    }
                });
    }

    private void showBuddies() {
        select(tvPersonalRank, tvTeamRank);
        rvList.setAdapter(personalAdapter);
        RxHelper.subscribe(ApiClient.getService().getBuddyRankList(RequestBodyUtil.mapToRawBody(firstPage())), this,
                new ResponseObserver<ResponseInfo<PagingBean<TeamPersonalBean>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<TeamPersonalBean>> info) {
                        if (info.isSuccessResult()) {
                            // As with teams, a failed answer leaves the previous buddy rows in
                            // place.
                            personalAdapter.setList(info.getData().getDatas());
                        }
                    }
                });
    }
}
