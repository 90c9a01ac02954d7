package com.galbevo.team.entity;

/** Answer of the open-team call; no caller reads a field of it. */
public class OpenTeamBean {
}
