/*
 * Lists the user's notification messages and marks them read, both locally and on the server.
 * onCreate binds the views, attaches MessageAdapter and calls loadMessages. loadMessages posts the
 * login name and message type, parses the data array with Gson and appends to the messages list
 * the adapter reads from. Marking read happens two ways: the header action sends every id as one
 * comma-separated string and flips all unread flags, while a row tap flips only that row. Both
 * call markAsRead, whose response is only logged.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.SystemMessageData;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_menu) TextView tvTools;
    @BindView(R.id.rv_list) RecyclerView rvList;
    @OnClick(R.id.ib_back) public void onBackClick(View view) {
        finish();
    }

    /**
     * Joins the ids with commas and no trailing comma; for example, ids 11, 12 and 13 give
     * "11,12,13". Every "0" status becomes "1" before the request, so the list redraws without
     * waiting for the server. With an empty list the string is empty and markAsRead is still
     * called.
     */
    @OnClick(R.id.tv_menu) public void onReadClick(View view) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < messages.size(); i++) {
            sb.append(messages.get(i).getMessageId());
            if(i!=messages.size()-1){
                sb.append(",");
            }
            if(messages.get(i).getReadStatus().equals("0")){
                messages.get(i).setReadStatus("1");
            }
        }
        adapter.notifyDataSetChanged();
        Log.e("全部已读入参",sb.toString());
        markAsRead(sb.toString());
    }

    private MessageAdapter adapter;
    /**
     * The one list shared by loadMessages, both read handlers and the adapter; loadMessages only
     * ever appends to it.
     */
    private List<SystemMessageData> messages = new ArrayList<>();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_system_message);
        ButterKnife.bind(this);
        tvTitle.setText("消息中心");
        tvTools.setText("全部已读");
        tvTools.setVisibility(View.VISIBLE);
        adapter = new MessageAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(linearLayoutManager);
        // Needs a stored LoginResult, because loadMessages reads the login name and session id
        // from it.
        loadMessages();
    }

    private void loadMessages(){
        HashMap<String,String> params = new HashMap<>();
        params.put("loginName",MyApp.getInstance().getLoginResult().getLoginName());
        params.put("msgType","0");
        // The session id is appended to the path as ";JSESSIONID=" instead of being sent as a
        // parameter.
        new ApiClient("HttpTaskKey_" + hashCode())
                .post("http://app.example:8080/a/service/jpushMessage/getMessageList;JSESSIONID="+MyApp.getInstance().getLoginResult().getSessionid(), params,new ResultCallback<String>() {
            @Override protected void onSuccess(String result) {
                Log.e("消息列表",result);
                try {
                    JSONObject object = new JSONObject(result);

                    // A status other than "0", or a body that is not valid JSON or lacks data,
                    // closes the screen. A transport failure only logs and leaves the list as it
                    // is.
                    if(TextUtils.equals("0",object.optString("status"))){
                        List<SystemMessageData> temp = new Gson().fromJson(object.getString("data"), new TypeToken<ArrayList<SystemMessageData>>(){}.getType());
                        // A null or empty parsed list adds nothing, and the adapter is still
                        // notified.
                        if(temp!=null&&temp.size()>0){
                            for (int i = 0; i < temp.size(); i++) {
                                // messages of type "3" are not listed
                                if(!temp.get(i).getMsgType().equals("3")){
                                    messages.add(temp.get(i));
                                }
                            }
                        }
                        Log.e("消息列表数量",messages.size()+"**");
                        // Needed because messages was changed in place, and the adapter reads it
                        // directly.
                        adapter.notifyDataSetChanged();
                    }else {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }

            }

            @Override protected void onFailure(int code, String message) {
                Log.e("woshishui",message);
            }
        });
    }

    /**
     * Sends one id or a comma-separated batch. A failed request does not roll back the local "1"
     * status.
     */
    private void markAsRead(String ids){
        HashMap<String,String> params = new HashMap<>();
        params.put("loginName",MyApp.getInstance().getLoginResult().getLoginName());
        params.put("messageId",ids);
        new ApiClient("HttpTaskKey_" + hashCode())
                .post("http://app.example:8080/a/service/jpushMessageUserDetail/updateMessageReadedStatus;JSESSIONID="
                        +MyApp.getInstance().getLoginResult().getSessionid(), params,new ResultCallback<String>() {
                    @Override protected void onSuccess(String result) {
                        Log.e("设置未读消息状态",result);
                    }

                    @Override protected void onFailure(int code, String message) {
                        Log.e("woshishui",message);
                    }
                });
    }



    /**
     * Reads the enclosing activity's messages list directly, so every change to that list must be
     * followed by a notify call.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The row is set to full width here because onCreateViewHolder inflates it with no
            // parent, which drops the layout's root parameters.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder.contentView.setText(messages.get(position).getMsgContent());
            holder.timeView.setText(messages.get(position).getPublishTime());
            // The unread dot is hidden only when the status is exactly "1"; any other value,
            // including null, shows it.
            holder.unreadDot.setVisibility(TextUtils.equals(messages.get(position).getReadStatus(),"1")? View.INVISIBLE:View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v) {
                    // Type "0" opens the detail screen with the message passed as a Serializable
                    // extra under "data". Any other type opens PayGoodsActivity.
                    if(TextUtils.equals(messages.get(position).getMsgType(),"0")){
                        Intent intent = new Intent(SystemMessageActivity.this,SystemMessageDetailActivity.class);
                        intent.putExtra("data", messages.get(position));
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(SystemMessageActivity.this,PayGoodsActivity.class));
                    }

                    // A row is reported to the server only on the first open; after it is set to
                    // "1", later taps skip the request.
                    if(messages.get(position).getReadStatus().equals("0")){
                        markAsRead(messages.get(position).getMessageId());
                        messages.get(position).setReadStatus("1");
                        notifyDataSetChanged();
                    }

                }
            });
        }

        @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, null));
        }

        @Override public int getItemCount() {
            return messages == null ? 0 : messages.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.txt_content);
                timeView = itemView.findViewById(R.id.txt_time);
                unreadDot = itemView.findViewById(R.id.imageView3);
            }
            TextView contentView;
            TextView timeView;
            ImageView unreadDot;
        }
    }


}
