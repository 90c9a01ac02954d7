package app.util.misc

import app.base.BaseView
import app.base.RefreshMode
import app.net.ResponseMapper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a backend call off the main thread, bound to its screen's life, shows a failed answer's
 * message and hands the answer to the observer on the main thread.
 */
object RxHelper {
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, owner: BaseView, observer: Observer<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(owner.bindToLife<T>())
            .map(ResponseMapper<T>())
            .subscribe(observer)
    }

    /** The same for a call that no screen owns (a popup's): it runs to its end. */
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, observer: Observer<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper<T>())
            .subscribe(observer)
    }

    /**
     * Ends the load-more (LoadMore) or the refresh (any other mode) of a list.
     */
    @JvmStatic
    fun finishLoading(refreshLayout: SmartRefreshLayout, type: RefreshMode, success: Boolean) {
        if (type != RefreshMode.LoadMore) {
            refreshLayout.finishRefresh(success)
        } else {
            refreshLayout.finishLoadMore(success)
        }
    }
}

fun <T> Observable<T>.subscribe(owner: BaseView, observer: Observer<T>) = RxHelper.subscribe(this, owner, observer)
