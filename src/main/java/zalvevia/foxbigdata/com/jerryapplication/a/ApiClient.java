package zalvevia.foxbigdata.com.jerryapplication.a;

import android.util.Log;

import cn.finalteam.a.e;
import cn.finalteam.a.f;
import cn.finalteam.a.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one domain: every q built here gets the same e, whose a() returns the domain passed in.
 */
public class ApiClient {
    private e client;

    public ApiClient(final String domain) {
        client = new e() {

            @Override
            public String a() {
                return domain;
            }
        };
    }

    /**
     * Same as the four-argument post, with shouldAddCompany set to true.
     */
    public void post(String urlString, Map<String, String> params,
                     ResultCallback<String> callback) {
        post(urlString, params, callback, true);
    }

    public void post(String urlString, Map<String, String> params,
                     ResultCallback<String> callback, boolean shouldAddCompany) {
        // A null map is replaced by a new one. Otherwise the caller's map is changed in place and
        // gains updateSession "false" when that key is absent.
        if (params == null)
            params = new HashMap<>();

        if (shouldAddCompany){
            params.keySet().contains("company");
        }

        //重置 Session 更新标志
        if (!params.keySet().contains("updateSession"))
            params.put("updateSession", "false");

        final q requestParams = new q(client);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.a(entry.getKey(), entry.getValue());
            }
        }
        f.a(urlString, requestParams, callback);
    }


    /**
     * Same as the four-argument get, with shouldAddCompany set to true.
     */
    public void get(String urlString, Map<String, String> params,
                    ResultCallback<String> callback) {
        get(urlString, params, callback, true);
    }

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

        final q requestParams = new q(client);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.a(entry.getKey(), entry.getValue());
            }
        }
        // Logs the parameters of every GET at error level under the okhttpparams tag.
        Log.e("okhttpparams", requestParams.toString());
        f.b(urlString, requestParams, callback);
    }
}
