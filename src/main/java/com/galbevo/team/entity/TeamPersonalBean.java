/*
 * Holds one row of the buddy ranking for reading only. It has getters and no setters, so each
 * value comes from reflective mapping or stays at its default (null or 0).
 */
package com.galbevo.team.entity;

public class TeamPersonalBean {
    private String teamName;
    private String city;
    private String buddyName;
    private String buddyImg;
    private String startDate;
    private String endDate;
    /**
     * This count is 0 when it is not filled.
     */
    private int buddyActMerNum;

    public String getTeamName() {
        return teamName;
    }

    public String getCity() {
        return city;
    }

    public String getBuddyName() {
        return buddyName;
    }

    public String getBuddyImg() {
        return buddyImg;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getBuddyActMerNum() {
        return buddyActMerNum;
    }
}
