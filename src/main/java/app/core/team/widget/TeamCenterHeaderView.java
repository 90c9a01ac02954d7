/*
 * Fills three labels of an inflated header layout from a team bean. The constructor inflates and
 * looks up the views once, and bindData may be called again with each new bean, overwriting all
 * three texts.
 */
package app.core.team.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbevo.team.R;
import com.galbevo.team.entity.TeamCenterBean;

/** The head of the team centre: the team's state, its size against the minimum, and the viewer's role. */
public class TeamCenterHeaderView extends FrameLayout {
    private static final String[] STATUS = {"组队审核中", "报名中", "活动进行中", "活动已结束", "组队失败"};
    private final TextView tvTeamStatus;
    private final TextView tvMemberNum;
    private final TextView tvRole;

    public TeamCenterHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.team_view_center_header, this);
        tvTeamStatus = findViewById(R.id.tvTeamStatus);
        tvMemberNum = findViewById(R.id.tvMemberNum);
        tvRole = findViewById(R.id.tvRole);
    }

    public void bindData(TeamCenterBean bean, boolean isSponsor) {
        int status = bean.getTeamStatus();
        // The status is an index into STATUS, so 2 shows the third label. A negative or too large
        // status shows an empty text instead of throwing.
        tvTeamStatus.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        int members = bean.getTeamOfficialList() == null ? 0 : bean.getTeamOfficialList().size();
        tvMemberNum.setText("正式成员" + members + "人，最低" + bean.getTeamMinBuddyNum() + "人");
        tvRole.setText(isSponsor ? "我是队长" : "我是队员");
    }
}
