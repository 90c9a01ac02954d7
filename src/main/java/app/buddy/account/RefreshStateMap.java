package app.buddy.account;

import app.base.RefreshMode;

@SuppressWarnings("all")
public final class RefreshStateMap {
    /**
     * Indexed by RefreshMode ordinal: PulltoRefresh maps to 1 and LoadMore to 2. Any other
     * constant stays 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$base$RefreshType = new int[RefreshMode.values().length];
    public static final int[] $SwitchMap$app$base$RefreshType$;

    static {
        RefreshMode pullToRefresh = RefreshMode.PulltoRefresh;
        $SwitchMap$app$base$RefreshType[pullToRefresh.ordinal()] = 1;
        RefreshMode loadMore = RefreshMode.LoadMore;
        $SwitchMap$app$base$RefreshType[loadMore.ordinal()] = 2;
        $SwitchMap$app$base$RefreshType$ = new int[RefreshMode.values().length];
        $SwitchMap$app$base$RefreshType$[pullToRefresh.ordinal()] = 1;
        $SwitchMap$app$base$RefreshType$[loadMore.ordinal()] = 2;
    }
}
