package app.buddy.account;

import app.base.RefreshType;

@SuppressWarnings("all")
public final class RefreshStateMap {
    /**
     * Indexed by RefreshType ordinal: PulltoRefresh maps to 1 and LoadMore to 2. Any other
     * constant stays 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$base$RefreshType = new int[RefreshType.values().length];
    public static final int[] $SwitchMap$app$base$RefreshType$;

    static {
        RefreshType pullToRefresh = RefreshType.PulltoRefresh;
        $SwitchMap$app$base$RefreshType[pullToRefresh.ordinal()] = 1;
        RefreshType loadMore = RefreshType.LoadMore;
        $SwitchMap$app$base$RefreshType[loadMore.ordinal()] = 2;
        $SwitchMap$app$base$RefreshType$ = new int[RefreshType.values().length];
        $SwitchMap$app$base$RefreshType$[pullToRefresh.ordinal()] = 1;
        $SwitchMap$app$base$RefreshType$[loadMore.ordinal()] = 2;
    }
}
