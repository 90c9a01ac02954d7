/*
 * Holds two lookup tables, filled once in the static initializer, that map each RefreshMode
 * ordinal to a case number. They number LoadMore and NoPullToRefresh differently, so each table
 * belongs to its own switch.
 */
package app.reward.ui;

import app.base.RefreshMode;

/**
 * Case numbers for switches over {@link RefreshMode}, indexed by the constant's ordinal.
 */
public final class RefreshModeSwitchMap {
    /**
     * PulltoRefresh maps to 1, LoadMore to 2 and NoPullToRefresh to 3; any other constant stays 0.
     */
    public static final int[] $SwitchMap$app$base$RefreshMode = new int[RefreshMode.values().length];
    public static final int[] $SwitchMap$app$base$RefreshMode$;

    static {
        RefreshMode pullToRefresh = RefreshMode.PulltoRefresh;
        $SwitchMap$app$base$RefreshMode[pullToRefresh.ordinal()] = 1;
        RefreshMode loadMore = RefreshMode.LoadMore;
        $SwitchMap$app$base$RefreshMode[loadMore.ordinal()] = 2;
        RefreshMode noPullToRefresh = RefreshMode.NoPullToRefresh;
        $SwitchMap$app$base$RefreshMode[noPullToRefresh.ordinal()] = 3;
        // In this second table NoPullToRefresh maps to 2 and LoadMore to 3, while PulltoRefresh
        // still maps to 1.
        $SwitchMap$app$base$RefreshMode$ = new int[RefreshMode.values().length];
        $SwitchMap$app$base$RefreshMode$[pullToRefresh.ordinal()] = 1;
        $SwitchMap$app$base$RefreshMode$[noPullToRefresh.ordinal()] = 2;
        $SwitchMap$app$base$RefreshMode$[loadMore.ordinal()] = 3;
    }
}
