/*
 * Sends form requests through okhttpfinal's HttpRequest, and tags every request from one instance
 * with the task key given to the constructor. post and get run the same steps. A null map becomes
 * an empty HashMap. updateSession=false is added unless the caller already set updateSession. Each
 * entry is copied into a RequestParams built on the shared HttpTaskKey, which goes to HttpRequest
 * with the callback. The three-argument overloads pass true for shouldAddCompany.
 */
package zalvevia.foxbigdata.com.jerryapplication.a;

import android.util.Log;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.HttpTaskKey;
import cn.finalteam.okhttpfinal.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one task key: every RequestParams built here gets the same HttpTaskKey, which returns the key
 * passed in.
 */
public class ApiClient {
    /**
     * Every RequestParams this instance creates shares this key, so all its requests carry the
     * same task key string.
     */
    private HttpTaskKey taskKey;

    public ApiClient(final String key) {
        taskKey = new HttpTaskKey() {

            @Override
            public String getHttpTaskKey() {
                return key;
            }
        };
    }

    public void post(String urlString, Map<String, String> params,
                     ResultCallback<String> callback) {
        post(urlString, params, callback, true);
    }

    /**
     * The caller's map is changed in place: when updateSession is absent it is added, so a map
     * reused for later calls keeps that entry.
     */
    public void post(String urlString, Map<String, String> params,
                     ResultCallback<String> callback, boolean shouldAddCompany) {
        if (params == null)
            params = new HashMap<>();

        if (shouldAddCompany){
            params.keySet().contains("company");
        }

        //重置 Session 更新标志
        if (!params.keySet().contains("updateSession"))
            params.put("updateSession", "false");

        final RequestParams requestParams = new RequestParams(taskKey);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        // The outcome reaches the caller through the ResultCallback hooks, not through a return
        // value.
        HttpRequest.post(urlString, requestParams, callback);
    }


    public void get(String urlString, Map<String, String> params,
                    ResultCallback<String> callback) {
        get(urlString, params, callback, true);
    }

    /**
     * Follows the same steps as post, but also logs the parameters before sending.
     */
    public void get(String urlString, Map<String, String> params,
                    ResultCallback<String> callback, boolean shouldAddCompany) {
        if (params == null)
            params = new HashMap<>();

        if (shouldAddCompany){
            params.keySet().contains("company");
        }

        //重置 Session 更新标志
        if (!params.keySet().contains("updateSession"))
            params.put("updateSession", "false");

        final RequestParams requestParams = new RequestParams(taskKey);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        // Writes the final parameters to the log at error level under the tag okhttpparams.
        Log.e("okhttpparams", requestParams.toString());
        HttpRequest.get(urlString, requestParams, callback);
    }
}
