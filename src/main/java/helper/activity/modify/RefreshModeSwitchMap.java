/*
 * Builds three identical lookup tables, each sized to the number of RefreshMode constants, mapping
 * the ordinal of NoPullToRefresh to 1 and that of LoadMore to 2. Every other constant's slot stays
 * 0, which a switch using the table handles through its default branch.
 */
package helper.activity.modify;

import app.base.RefreshMode;

// Ordinal lookup tables used by switches over RefreshMode.
public final class RefreshModeSwitchMap {
    /**
     * Allocated by its field initializer, which runs before the static block fills it; the other
     * two tables are allocated inside the block.
     */
    public static final int[] $SwitchMap$app$core$common$base$RefreshMode = new int[RefreshMode.values().length];
    public static final int[] $SwitchMap$app$core$common$base$RefreshMode$;
    public static final int[] $SwitchMap$app$core$common$base$RefreshMode$$;

    static {
        RefreshMode noPullToRefresh = RefreshMode.NoPullToRefresh;
        $SwitchMap$app$core$common$base$RefreshMode[noPullToRefresh.ordinal()] = 1;
        RefreshMode loadMore = RefreshMode.LoadMore;
        $SwitchMap$app$core$common$base$RefreshMode[loadMore.ordinal()] = 2;
        $SwitchMap$app$core$common$base$RefreshMode$ = new int[RefreshMode.values().length];
        $SwitchMap$app$core$common$base$RefreshMode$[noPullToRefresh.ordinal()] = 1;
        $SwitchMap$app$core$common$base$RefreshMode$[loadMore.ordinal()] = 2;
        $SwitchMap$app$core$common$base$RefreshMode$$ = new int[RefreshMode.values().length];
        $SwitchMap$app$core$common$base$RefreshMode$$[noPullToRefresh.ordinal()] = 1;
        $SwitchMap$app$core$common$base$RefreshMode$$[loadMore.ordinal()] = 2;
    }
}
