package com.app.team.event;

/**
 * Posted by the steps of opening a team to their host: type 0 the team was opened (data is the
 * answer), 1 go back; step is the step that posts it.
 */
public class TeamEvent {
    public final int type;
    public final int step;
    public Object data;

    public TeamEvent(int type, int step) {
        this.type = type;
        this.step = step;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
