/* Stand-in for OkHttpFinal's BaseHttpRequestCallback (not served by any registry). It is called on the
   main thread: onHttpStart() at the start, then onHttpSuccess(T) on success or onHttpFailure(int, String) on
   failure, then onHttpFinish() at the end. */
package cn.finalteam.okhttpfinal;

public abstract class BaseHttpRequestCallback<T> {
    public void onHttpStart() {
    }

    public void onHttpFinish() {
    }

    /** Success, with the response body. */
    protected void onHttpSuccess(T t) {
    }

    /** Failure, with the HTTP code (or -1 when no answer came) and a message. */
    public void onHttpFailure(int code, String message) {
    }
}
