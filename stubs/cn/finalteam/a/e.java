/* Stand-in for OkHttpFinal's HttpTaskKey (not served by any registry): names the requests of one caller. */
package cn.finalteam.a;

public interface e {
    /** The task key. */
    String a();
}
