/* Stand-in for OkHttpFinal's OkHttpFinal singleton (not served by any registry): holds the okhttp3 client. */
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal instance = new OkHttpFinal();
    OkHttpClient client = new OkHttpClient();
    boolean debug;

    public static OkHttpFinal getInstance() {
        return instance;
    }

    public void init(OkHttpFinalConfiguration configuration) {
        debug = configuration.debug;
        client = new OkHttpClient.Builder()
                .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
