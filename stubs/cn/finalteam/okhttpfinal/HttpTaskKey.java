/* Stand-in for OkHttpFinal's HttpTaskKey (not served by any registry): names the requests of one caller. */
package cn.finalteam.okhttpfinal;

public interface HttpTaskKey {
    String getHttpTaskKey();
}
