/*
 * Inflates its layout into itself and wires three click targets in the constructor. setView
 * decides what the own-team row shows and whether tapping it does anything. The last team given is
 * kept in team, and the team-row click reads it to pass teamNo and teamName to TeamCenterActivity.
 */
package app.core.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbevo.team.R;
import com.galbevo.team.entity.TeamInfoBean;
import com.galbevo.team.ui.TeamStepActivity;
import com.galbevo.team.ui.record.TeamRecordActivity;
import com.galbevo.team.ui.teamCenter.TeamCenterActivity;

import app.util.misc.CommonUtils;

/**
 * The head of the team list: the buddy's own team (tapping it opens the team centre), and the ways
 * to open a team and to see the buddy's records.
 */
public class TeamHeadView extends FrameLayout {
    /**
     * Indexed by teamStatus: values 0 to 3 map in order to the four labels.
     */
    private static final String[] STATUS = {"审核中", "报名中", "进行中", "已结束"};
    private final TextView tvMyTeam;
    private final TextView tvMyStatus;
    private TeamInfoBean team;

    public TeamHeadView(Context context) {
        super(context);
        inflate(context, R.layout.team_view_head, this);
        tvMyTeam = findViewById(R.id.tvMyTeam);
        tvMyStatus = findViewById(R.id.tvMyStatus);
        // Does nothing until setView has been given a team with a non-empty number.
        findViewById(R.id.llMyTeam).setOnClickListener(v -> {
            if (team != null) {
                getContext().startActivity(new Intent(getContext(), TeamCenterActivity.class)
                        .putExtra("teamNo", team.getTeamNo()).putExtra("teamName", team.getTeamName()));
            }
        });
        findViewById(R.id.btCreateTeam).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), TeamStepActivity.class)));
        findViewById(R.id.btRecord).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), TeamRecordActivity.class)));
    }

    public void setView(TeamInfoBean bean) {
        // A bean with an empty teamNo counts as no team, the same as null.
        team = bean == null || TextUtils.isEmpty(bean.getTeamNo()) ? null : bean;
        if (team == null) {
            tvMyTeam.setText("暂未加入团队");
            tvMyStatus.setVisibility(View.GONE);
            return;
        }
        // Built from the team name, a middle dot, the city after CommonUtils.removeCityChar, and a
        // trailing 站.
        tvMyTeam.setText(team.getTeamName() + "·" + CommonUtils.removeCityChar(team.getCity()) + "站");
        int status = team.getTeamStatus();
        // For example, status 2 picks the third label, while 4 or -1 leave the text empty.
        tvMyStatus.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        tvMyStatus.setVisibility(View.VISIBLE);
    }
}
