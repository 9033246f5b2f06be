/* Stand-in for OkHttpFinal's BaseHttpRequestCallback (not served by any registry). It is called on the
   main thread: a() at the start, then a(T) on success or a(int, String) on failure, then b() at the end. */
package cn.finalteam.a;

public abstract class a_2<T> {
    /** Start. */
    public void a() {
    }

    /** Finish. */
    public void b() {
    }

    /** Success, with the response body. */
    protected void a(T t) {
    }

    /** Failure, with the HTTP code (or -1 when no answer came) and a message. */
    public void a(int code, String message) {
    }
}
