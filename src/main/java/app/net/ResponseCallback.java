package app.net;

/**
 * Result of a call that a presenter runs for its screen: the response, or the error.
 */
public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(Throwable e);
}
