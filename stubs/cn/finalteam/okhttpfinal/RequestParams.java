/* Stand-in for OkHttpFinal's RequestParams (not served by any registry): the parameters of one request. */
package cn.finalteam.okhttpfinal;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final HttpTaskKey task;
    final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams(HttpTaskKey task) {
        this.task = task;
    }

    /** Adds one parameter. */
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
