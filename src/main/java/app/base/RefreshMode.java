package app.base;

/**
 * 下拉刷新类型：
 * PulltoRefresh    下拉刷新
 * NoPullToRefresh  不存在下拉刷新，使用加载框
 * LoadMore         上拉加载更多
 */
public enum RefreshMode {
    /**
     * closeRefreshOrLoading handles the first three; Init, the first load, is ignored there.
     */
    PulltoRefresh, NoPullToRefresh, LoadMore, Init;
}
