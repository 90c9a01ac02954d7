/*
 * Maps each RefreshMode constant, by its ordinal, to a case number for a switch. PulltoRefresh is
 * 1 in both tables. In PRIMARY_CASES LoadMore is 2 and NoPullToRefresh 3, and SECONDARY_CASES has
 * these two reversed. Unlisted constants read 0.
 */
package app.machine.refresh.mapping;

import app.base.RefreshMode;

/**
 * 刷新模式在 switch 语句中对应的分支序号
 */
public final class PullModeSwitchMap {
    public static final int[] PRIMARY_CASES = new int[RefreshMode.values().length];
    public static final int[] SECONDARY_CASES;

    static {
        RefreshMode pullToRefresh = RefreshMode.PulltoRefresh;
        PRIMARY_CASES[pullToRefresh.ordinal()] = 1;
        RefreshMode loadMore = RefreshMode.LoadMore;
        PRIMARY_CASES[loadMore.ordinal()] = 2;
        RefreshMode noPullToRefresh = RefreshMode.NoPullToRefresh;
        PRIMARY_CASES[noPullToRefresh.ordinal()] = 3;
        SECONDARY_CASES = new int[RefreshMode.values().length];
        SECONDARY_CASES[pullToRefresh.ordinal()] = 1;
        SECONDARY_CASES[noPullToRefresh.ordinal()] = 2;
        SECONDARY_CASES[loadMore.ordinal()] = 3;
    }
}
