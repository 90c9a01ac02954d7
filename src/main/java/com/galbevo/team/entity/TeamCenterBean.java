/*
 * Holds the team-centre answer for reading only. With no setters or constructor, each field keeps
 * its Java default (null or 0) unless a reflective mapper fills it.
 */
package com.galbevo.team.entity;

import java.util.List;

/** The team centre: the leader, the status and the pending and official members. */
public class TeamCenterBean {
    private String teamBuddyNo;
    private int teamStatus;
    private int teamMinBuddyNum;
    /**
     * Both lists hold TeamMemberBean rows. They stay null, not empty, when nothing fills them.
     */
    private List<TeamMemberBean> teamApplyList;
    private List<TeamMemberBean> teamOfficialList;

    public String getTeamBuddyNo() {
        return teamBuddyNo;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public int getTeamMinBuddyNum() {
        return teamMinBuddyNum;
    }

    public List<TeamMemberBean> getTeamApplyList() {
        return teamApplyList;
    }

    public List<TeamMemberBean> getTeamOfficialList() {
        return teamOfficialList;
    }
}
