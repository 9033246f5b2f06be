/*
 * Lists phone-call templates, loaded from the server when a network is available (keeping only
 * type "1") and otherwise from the locally saved list. In both cases, the template matching the
 * app's current phone call is moved to the top. A receiver registered in onCreateView and
 * unregistered in onDestroyView takes edit results. It writes the new text and arguments into the
 * template at selectedIndex and saves it. On an apply, or when that template is the current call,
 * it moves the template to the top and rebroadcasts it as phoneEditAction2. Tapping a row or its
 * use button sends the same rebroadcast. selectedIndex is shared by the receiver, the scroll
 * listener and the row handlers.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage.DianHuaEditActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;

public class ModelPhoneFragment extends Fragment {

    private View rootView;
    private ListView listView;
    /**
     * Position in phoneCalls that an incoming edit result applies to. It starts at 0, is set by
     * the edit tap, returns to 0 when a template moves to the top, and becomes -1 after a scroll.
     */
    private int selectedIndex;
    /**
     * Stays null until a load finishes; the adapter's count and item methods treat null as empty.
     */
    private List<PhoneCallData> phoneCalls;
    private PhoneCallAdapter adapter;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConfig.getInstance().phoneEditAction) || intent.getAction().equals(AppConfig.getInstance().phoneEditApplyAction)) {
                // Passed on unchanged as the "tiaozhuan" extra of the rebroadcast.
                boolean isIntent = intent.getBooleanExtra("isIntent", false);
                // The content is written before any reordering, so it lands in the template the
                // edit was opened for.
                updateSelectedContent(intent.getStringExtra("args1"), intent.getStringArrayListExtra("args2"));

                // The move and the rebroadcast always run for an apply. For a plain edit, they run
                // only when the edited template is the app's current phone call.
                if (intent.getAction().equals(AppConfig.getInstance().phoneEditApplyAction) || (MyApp.getInstance().getCurrentPhoneCall() != null && TextUtils.equals(MyApp.getInstance().getCurrentPhoneCall().getId(), phoneCalls.get(selectedIndex).getId()))) {
                    // move the edited template to the top of the list
                    if (phoneCalls != null) {
                        // Searches by the selected template's own id, so it stops at selectedIndex
                        // or at an earlier entry with the same id. For example, with selectedIndex
                        // 3, item 3 moves to 0, items 0–2 shift to 1–3, and selectedIndex becomes
                        // 0.
                        for (int i = 0; i < phoneCalls.size(); i++) {
                            if (TextUtils.equals(phoneCalls.get(selectedIndex).getId(), phoneCalls.get(i).getId())) {
                                PhoneCallData data = phoneCalls.get(i);
                                phoneCalls.remove(i);
                                phoneCalls.add(0, data);
                                selectedIndex = 0;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    Intent broadcast = new Intent();
                    broadcast.setAction(AppConfig.getInstance().phoneEditAction2);
                    broadcast.putExtra("tiaozhuan", isIntent);
                    // This is read after the move, so it is the id of the template now at the top.
                    broadcast.putExtra("id", phoneCalls.get(selectedIndex).getId());
                    broadcast.putExtra("args1", intent.getStringExtra("args1"));
                    broadcast.putStringArrayListExtra("args2", intent.getStringArrayListExtra("args2"));
                    getContext().sendBroadcast(broadcast);
                }
            } else if (TextUtils.equals(intent.getAction(), AppConfig.getInstance().clearAction)) {
                // A clear broadcast refetches the list from the server.
                loadPhoneCalls();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and the receiver are created on every call. The matching unregister in
        // onDestroyView keeps the registrations paired.
        rootView = inflater.inflate(R.layout.activity_model_list2, null);
        listView = (ListView) rootView.findViewById(R.id.model_list);

        adapter = new PhoneCallAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A drag or fling clears the selection unless nothing is selected or the last row
                // is selected. For example, with 5 templates, selectedIndex 2 becomes -1, but 4
                // stays 4.
                if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_FLING) && (selectedIndex != -1 && selectedIndex != phoneCalls.size() - 1)) {
                    selectedIndex = -1;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            loadPhoneCalls();
        } else {
            // Offline, the saved list is shown as is, apart from the reordering below.
            phoneCalls = MyApp.getInstance().getPhoneList(getContext());
            if (phoneCalls != null) {
                // The loop goes on after a match. Moving an item shifts only the indices before i,
                // so later items are still visited once each.
                for (int i = 0; i < phoneCalls.size(); i++) {
                    if (MyApp.getInstance().getCurrentPhoneCall() != null && TextUtils.equals(MyApp.getInstance().getCurrentPhoneCall().getId(), phoneCalls.get(i).getId())) {
                        PhoneCallData data = phoneCalls.get(i);
                        phoneCalls.remove(i);
                        phoneCalls.add(0, data);
                        selectedIndex = 0;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.getInstance().phoneEditAction);
        filter.addAction(AppConfig.getInstance().smsEditAction);
        filter.addAction(AppConfig.getInstance().phoneEditApplyAction);
        filter.addAction(AppConfig.getInstance().clearAction);
        // From API 33 the flag can be passed, and RECEIVER_NOT_EXPORTED admits only broadcasts
        // from this app, which is where the actions above are sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }

        return rootView;
    }

    /**
     * Posts the logged-in phone number, with the session id added to the request path. The request
     * key includes this fragment's hash code. On failure nothing changes.
     */
    private void loadPhoneCalls() {
        HashMap params = new HashMap<>();
        params.put("telephoneNumber", MyApp.getInstance().getLoginResult().getPhoneNumber());
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + this.hashCode());
        apiClient.post("http://server.example:8080/a/app/callSmsTemplate/treeData;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Log.e("电话模板列表", result);
                Gson gson = new Gson();
                List<PhoneCallData> list = null;
                try {
                    list = gson.fromJson(result, new TypeToken<ArrayList<PhoneCallData>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // not a list (an error reply): nothing to show
                    e.printStackTrace();
                }
                // A reply that fails to parse, or parses to null, leaves the current list and the
                // screen untouched.
                if (list != null) {
                    // keep only phone call templates
                    List<PhoneCallData> phoneTemplates = new ArrayList<>();
                    for (PhoneCallData data : list) {
                        if (TextUtils.equals(data.getType(), "1")) {
                            phoneTemplates.add(data);
                        }
                    }
                    // Only the filtered templates are stored, and the list shown is read back from
                    // the stored copy rather than taken from phoneTemplates.
                    MyApp.getInstance().savePhoneList(phoneTemplates, MyApp.getInstance(), true);
                    phoneCalls = MyApp.getInstance().getPhoneList(MyApp.getInstance());
                    if (phoneCalls != null) {
                        for (int i = 0; i < phoneCalls.size(); i++) {
                            if (MyApp.getInstance().getCurrentPhoneCall() != null && TextUtils.equals(MyApp.getInstance().getCurrentPhoneCall().getId(), phoneCalls.get(i).getId())) {
                                PhoneCallData data = phoneCalls.get(i);
                                phoneCalls.remove(i);
                                phoneCalls.add(0, data);
                                selectedIndex = 0;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Needs phoneCalls loaded and selectedIndex in range. It sets the shown text and the argument
     * list, saves the record, then redraws.
     */
    public void updateSelectedContent(String data, List<String> list) {
        phoneCalls.get(selectedIndex).setShowContent(data);
        phoneCalls.get(selectedIndex).setArgs2(list);
        MyApp.getInstance().updatePhoneRecord(phoneCalls.get(selectedIndex));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, which happens again each time the view is
        // rebuilt.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Public entry point that refetches the templates from the server.
     */
    public void refresh() {
        loadPhoneCalls();
    }

    class PhoneCallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (phoneCalls == null) {
                return 0;
            }
            return phoneCalls.size();
        }

        @Override
        public Object getItem(int i) {
            if (phoneCalls == null) {
                return null;
            }
            return phoneCalls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final PhoneCallData data = phoneCalls.get(position);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_model_view2, null);
                holder.titleText = (TextView) view.findViewById(R.id.item_text2);
                holder.editButton = (TextView) view.findViewById(R.id.btnBianji);
                holder.useButton = (TextView) view.findViewById(R.id.btnXuanyong);
                holder.panelShow = (LinearLayout) view.findViewById(R.id.panelShow);
                holder.topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
                holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rely_root);
                holder.editLayout = (LinearLayout) view.findViewById(R.id.llay_edit);
                holder.editImage = (ImageView) view.findViewById(R.id.img_edit);
                holder.tagImage = (ImageView) view.findViewById(R.id.iv_tag);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The top row always gets the highlighted style, since any chosen template is moved to
            // index 0.
            if (position == 0) {
                holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.white));
                holder.rootLayout.setBackgroundResource(R.mipmap.phone_mode_check);
                holder.editImage.setBackgroundResource(R.mipmap.edit_white);
            } else {
                holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.tv_69707F));
                holder.rootLayout.setBackgroundResource(R.drawable.bg_sms_sun);
                holder.editImage.setBackgroundResource(R.mipmap.edit_hui);
            }
            // Falls back to the raw content when no edited text has been saved.
            holder.titleText.setText((TextUtils.isEmpty(data.getShowContent()) ? data.getContent() : data.getShowContent()).trim());
            if (selectedIndex == position) {
                holder.panelShow.setVisibility(View.GONE);
            } else {
                holder.panelShow.setVisibility(View.GONE);
            }
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the edited row so that the receiver's later result is written into
                    // this template.
                    selectedIndex = position;
                    notifyDataSetChanged();

                    Intent intent = new Intent(getContext(), DianHuaEditActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("type", 0);
                    // Request code 200 comes back to this fragment's onActivityResult, because the
                    // fragment starts the activity.
                    startActivityForResult(intent, 200);
                }
            });
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A template whose argument list was never set cannot be applied.
                    if (phoneCalls.get(position).getArgs2() == null) {
                        Toast.makeText(getContext(), "该模板暂未编辑，请编辑后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The tapped template moves to the top. For example, tapping row 2 of 4 gives
                    // the order 2, 0, 1, 3, and selectedIndex 0 then refers to it.
                    selectedIndex = 0;

                    PhoneCallData data = phoneCalls.get(position);
                    phoneCalls.remove(position);
                    phoneCalls.add(0, data);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.setAction(AppConfig.getInstance().phoneEditAction2);
                    intent.putExtra("tiaozhuan", true);
                    intent.putExtra("id", phoneCalls.get(selectedIndex).getId());
                    intent.putExtra("args1", phoneCalls.get(selectedIndex).getShowContent());
                    intent.putStringArrayListExtra("args2", (ArrayList<String>) phoneCalls.get(selectedIndex).getArgs2());
                    getContext().sendBroadcast(intent);
                }
            });

            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // && binds before ||, so use is allowed when the argument list is non-empty or
                    // the content has no '#'. The check and the broadcast act on the template at
                    // selectedIndex, not on the row whose button was tapped.
                    if (phoneCalls.get(selectedIndex).getArgs2() != null && phoneCalls.get(selectedIndex).getArgs2().size() != 0 || !phoneCalls.get(selectedIndex).getContent().contains("#")) {
                        Intent intent = new Intent();
                        intent.setAction(AppConfig.getInstance().phoneEditAction2);
                        intent.putExtra("tiaozhuan", true);
                        intent.putExtra("id", phoneCalls.get(selectedIndex).getId());
                        intent.putExtra("args1", phoneCalls.get(selectedIndex).getShowContent());
                        intent.putStringArrayListExtra("args2", (ArrayList<String>) phoneCalls.get(selectedIndex).getArgs2());
                        getContext().sendBroadcast(intent);
                    } else {
                        Toast.makeText(getContext(), "请先编辑模版内容", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return view;
        }

        /**
         * Holds the views found in a row layout so that a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            private TextView titleText;
            private TextView editButton;
            private TextView useButton;
            private LinearLayout panelShow;
            private RelativeLayout topLayout;
            private RelativeLayout rootLayout;
            private LinearLayout editLayout;
            private ImageView editImage;
            private ImageView tagImage;
        }
    }

}
