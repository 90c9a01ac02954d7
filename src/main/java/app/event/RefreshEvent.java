package app.event;

/**
 * Asks the screens that show a list to reload it; type tells which list (0 the team list, 1 the
 * earnings).
 */
public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
