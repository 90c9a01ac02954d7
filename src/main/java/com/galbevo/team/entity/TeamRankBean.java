/*
 * Holds one row of the team ranking for reading only. Each field keeps its Java default (null or
 * 0) until a reflective mapper fills it.
 */
package com.galbevo.team.entity;

public class TeamRankBean {
    private String teamName;
    private String city;
    private String startDate;
    private String endDate;
    /**
     * Both counts are 0 when absent.
     */
    private int teamBuddyNum;
    private int teamActMerNum;

    public String getTeamName() {
        return teamName;
    }

    public String getCity() {
        return city;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getTeamBuddyNum() {
        return teamBuddyNum;
    }

    public int getTeamActMerNum() {
        return teamActMerNum;
    }
}
