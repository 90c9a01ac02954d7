package app.event;

/**
 * Asks the profit-top record lists to reload; type 1 after an application was saved.
 */
public class ProfitRecordEvent {
    public int type;

    public ProfitRecordEvent(int type) {
        this.type = type;
    }
}
