/*
 * Maps each RefreshMode constant, by its ordinal, to a case number for a switch: PulltoRefresh 1,
 * NoPullToRefresh 2 and LoadMore 3, the same in both tables. The arrays are sized to all
 * constants, so any unlisted constant reads 0.
 */
package app.machine.refresh.alt;

import app.base.RefreshMode;

/**
 * 刷新模式在 switch 语句中对应的分支序号
 */
public final class AltPullModeSwitchMap {
    public static final int[] PRIMARY_CASES = new int[RefreshMode.values().length];
    public static final int[] SECONDARY_CASES;

    static {
        RefreshMode pullToRefresh = RefreshMode.PulltoRefresh;
        PRIMARY_CASES[pullToRefresh.ordinal()] = 1;
        RefreshMode noPullToRefresh = RefreshMode.NoPullToRefresh;
        PRIMARY_CASES[noPullToRefresh.ordinal()] = 2;
        RefreshMode loadMore = RefreshMode.LoadMore;
        PRIMARY_CASES[loadMore.ordinal()] = 3;
        SECONDARY_CASES = new int[RefreshMode.values().length];
        SECONDARY_CASES[pullToRefresh.ordinal()] = 1;
        SECONDARY_CASES[noPullToRefresh.ordinal()] = 2;
        SECONDARY_CASES[loadMore.ordinal()] = 3;
    }
}
