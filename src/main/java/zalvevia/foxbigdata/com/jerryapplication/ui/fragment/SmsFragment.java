/*
 * Shows the currently selected SMS template and lets the user open the template editor or the
 * sending screen. On view creation it fetches the template list from the server, stores it through
 * MyApp, and picks the first template when none is selected yet. A broadcast receiver is
 * registered in onCreateView and unregistered in onDestroyView. It keeps the displayed template in
 * step with edits or selections made on other screens. MyApp's current template is the shared
 * state that every path reads and writes.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.ui.SendSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.views.ModelView2;

public class SmsFragment extends Fragment {
    @BindView(R.id.current_model)
    ModelView2 modelView;
    @BindView(R.id.txt_bianji)
    TextView txtBianji;
    @BindView(R.id.txt_shiyong)
    TextView txtShiyong;
    private View rootView;
    /**
     * Registered only for the two actions below, so the action is never null when it reaches
     * equals.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConfig.getInstance().smsEditAction2)) { // 修改模版
                // An edit broadcast carries the template id, its new display text and its argument
                // list; refreshModel applies them and redraws.
                refreshModel(intent.getStringExtra("id"), intent.getStringExtra("args1"), intent.getStringArrayListExtra("args2"));
            }else if (TextUtils.equals(intent.getAction(), "refreshsms")) {// 选择模版
                // A selection broadcast carries no data, so the newly selected template is read
                // back from MyApp.
                modelView.bindData(0, MyApp.getInstance().getCurrentSms());
            }
        }
    };

    @OnClick(R.id.txt_shiyong)
    void OnShiyongClick(View v) {
        // Sending needs a selected template whose argument list holds at least one entry. A null
        // template, a null list or an empty list all stop here with a toast.
        if (MyApp.getInstance().getCurrentSms() == null || MyApp.getInstance().getCurrentSms().getArgs2() == null || MyApp.getInstance().getCurrentSms().getArgs2().size() == 0) {
            Toast.makeText(getContext(), "请选择并编辑模版", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(getActivity(), SendSmsFragment.class));
    }

    @OnClick(R.id.txt_bianji)
    void onBianjiClick(View v) {// 进入模版页面
        Intent intent = new Intent(getActivity(), ModelPhoneFragment.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sms, null);
        // Binding must come before loadTemplates and hideSelectButton, because both use modelView.
        ButterKnife.bind(this, rootView);
        loadTemplates();
        modelView.hideSelectButton();

        // 注册接收刷新短信模版的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.getInstance().smsEditAction2);
        intentFilter.addAction("refreshsms");
        // Each created view registers once and onDestroyView unregisters once, so the pair stays
        // balanced when the view is recreated.
        getActivity().registerReceiver(smsReceiver, intentFilter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(smsReceiver);
    }

    private void loadTemplates() {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelType", "3");
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://portal.example:8080/a/portal/smsPlateTemplate/treeData;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), map, new ResultCallback<String>() {

            @Override
            protected void onSuccess(String dataStr) {
                List<PhoneCallData> dataList = null;
                try {
                    // Expects a JSON array of templates. Any other reply throws
                    // JsonSyntaxException and leaves dataList null, so nothing is saved or shown.
                    dataList = new Gson().fromJson(dataStr, new TypeToken<ArrayList<PhoneCallData>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // not a list (an error reply): nothing to show
                    e.printStackTrace();
                }
                if (dataList != null) {
                    // The parsed items are copied into a fresh list before being handed to
                    // saveSmsList.
                    List<PhoneCallData> list = new ArrayList<>();
                    for (PhoneCallData phoneCallData : dataList) {
                        list.add(phoneCallData);
                    }
                    MyApp.getInstance().saveSmsList(list, MyApp.getInstance(), true);
                    // The reply arrives asynchronously, so the view field is checked before use.
                    if (modelView != null) {
                        // A template chosen earlier is kept. The first stored template is selected
                        // only when nothing is selected yet and the reply had at least one item.
                        if (MyApp.getInstance().getCurrentSms() == null && !list.isEmpty()) {
                            MyApp.getInstance().setCurrentSms(MyApp.getInstance().getSmsList(MyApp.getInstance()).get(0));
                        }
                        if (MyApp.getInstance().getCurrentSms() != null) {
                            modelView.bindData(0, MyApp.getInstance().getCurrentSms());
                        }
                    }
                }
            }

            @Override
            protected void onFailure(int status, String msg) {
                // isAdded keeps the toast from using the context after the fragment has been
                // detached.
                if (isAdded()) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void refreshModel(String id, String showContent, List<String> args2) {
        // When the id differs from the current template, the stored list is searched. The loop
        // does not break, so with duplicate ids the last match wins. An id that matches nothing
        // leaves the current template in place, and that template then receives the new content.
        if (!TextUtils.equals(id, MyApp.getInstance().getCurrentSms().getId())) {// 不是当前的模版
            for (PhoneCallData phoneCallData : MyApp.getInstance().getSmsList(getContext())) {
                if (TextUtils.equals(phoneCallData.getId(), id)) {
                    MyApp.getInstance().setCurrentSms(phoneCallData);
                }
            }
        }

        MyApp.getInstance().getCurrentSms().setShowContent(showContent);
        MyApp.getInstance().getCurrentSms().setArgs2(args2);

        // The edited template is written to storage, then set as current again so MyApp holds the
        // updated object before the view redraws.
        MyApp.getInstance().updateSmsRecord(MyApp.getInstance().getCurrentSms());//sql更新
        MyApp.getInstance().setCurrentSms(MyApp.getInstance().getCurrentSms());//当前model显示该条

        modelView.bindData(0, MyApp.getInstance().getCurrentSms());
    }
}
