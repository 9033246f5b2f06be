/* Stand-in for OkHttpFinal's OkHttpFinal singleton (not served by any registry): holds the okhttp3 client. */
package cn.finalteam.a;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class k {
    private static final k instance = new k();
    OkHttpClient client = new OkHttpClient();
    boolean debug;

    public static k a() {
        return instance;
    }

    /** Init. */
    public void a(l configuration) {
        debug = configuration.debug;
        client = new OkHttpClient.Builder()
                .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
