/*
 * Shows a list of voice messages and lets the user mark them read. onCreate binds the views, wires
 * the back and mark-all buttons, attaches the adapter to a vertical list and calls loadMessages.
 * loadMessages posts the login name and replaces the shared messages list when the server answers
 * with status "0". The inner adapter reads that same list on every bind, so any code that changes
 * messages must then call notifyDataSetChanged. Marking read sets the local readStatus to "1"
 * first, then reports the ids through markAsRead without waiting for its reply.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.DateFormatter;
import zalvevia.foxbigdata.com.jerryapplication.data.AudioMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAudioActivity extends BaseActivity {
    

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvTools;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created in onCreate before loadMessages runs, so the network callback always has an adapter
     * to notify.
     */
    private MessageAdapter messageAdapter;
    /**
     * Starts empty so the adapter and the mark-all handler can run before data arrives;
     * loadMessages assigns a new list rather than filling this one.
     */
    private List<AudioMessageBean> messages = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_audio);
        // Binding must follow setContentView because the fields are looked up in that layout, and
        // they are used on the very next lines.
        ButterKnife.bind(this);
        tvTitle.setText("语音信箱");
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTools.setText("全部已读");
        tvTools.setVisibility(View.VISIBLE);
        tvTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins every message id with commas, e.g. ids "7" and "9" give "7,9"; with no
                // messages the string is empty and is still sent.
                StringBuilder ids = new StringBuilder();
                for (AudioMessageBean message : messages) {
                    ids.append(ids.length() == 0 ? "" : ",").append(message.messageId);
                    message.setReadStatus("1");
                }
                // The list is redrawn before the request, so the unread dots disappear at once
                // whatever the server later answers.
                messageAdapter.notifyDataSetChanged();
                markAsRead(ids.toString());
            }
        });
        messageAdapter = new MessageAdapter();
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
        myLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setAdapter(messageAdapter);
        rvList.setLayoutManager(myLayoutManager);
        loadMessages();
    }
    
    private void loadMessages() {
        String urlGetMessage = "http://server.example:8080/a/app/jpushMessage/getVoiceMessageList;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid();
        
        Map<String, String> param = new HashMap<>();
        param.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        
        // The task key comes from this activity's hashCode, so every request made by one activity
        // instance uses the same key.
        ApiClient getMessageHttp = new ApiClient("HttpTaskKey_" + hashCode());
        getMessageHttp.post(urlGetMessage, param, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Log.e("消息列表", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    // Only status "0" counts as success; any other status, or a body that is not
                    // valid JSON, closes the screen.
                    if (TextUtils.equals("0", status)) {
                        Gson gson = new Gson();
                        // The data field is parsed as a JSON array of AudioMessageBean; a null
                        // result leaves the previous list in place.
                        List<AudioMessageBean> tempList = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<AudioMessageBean>>() {
                        }.getType());
                        if (tempList != null && !"".equals(tempList)) {
                            messages = tempList;
                        }
                        
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
            
            @Override
            protected void onFailure(int errorCode, String resultMsg) {
                // On failure the reason is only logged and the shown list stays as it was.
                Log.e("woshishui", resultMsg);
            }
        });
    }
    
    /**
     * Accepts one id or a comma-joined list of ids and posts them with the login name; the reply
     * is only logged, so local read state is never rolled back.
     */
    private void markAsRead(String messageId) {
        String urlReadMsg = "http://server.example:8080/a/app/jpushMessageUserDetail/updateMessageReadedStatus;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid();
        Map<String, String> param = new HashMap<>();
        param.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        param.put("messageId", messageId);
        
        ApiClient readMsg = new ApiClient("HttpTaskKey_" + hashCode());
        readMsg.post(urlReadMsg, param, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Log.e("设置未读消息状态", result);
            }
            
            @Override
            protected void onFailure(int errorCode, String resultMsg) {
                Log.e("woshishui", resultMsg);
            }
        });
    }
    
    /**
     * Reads the activity's messages field on each call rather than holding its own copy, so a
     * reassigned list shows up on the next notifyDataSetChanged.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating without a parent drops the item root's layout params, which is why
            // onBindViewHolder sets full width and wrap height on every bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_audio, null);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // Only raw send times are formatted; already formatted dates are shown as they are
            if (!messages.get(position).mediaSendTime.contains(".") && !messages.get(position).mediaSendTime.contains("月")) {
                holder.time.setText(DateFormatter.formatTimestamp(messages.get(position).mediaSendTime));
            } else {
                holder.time.setText(messages.get(position).mediaSendTime);
            }
            // A readStatus of "1" hides the unread dot; any other value, including null, shows it.
            holder.unreadIcon.setVisibility(TextUtils.equals(messages.get(position).readStatus, "1") ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    
                    // The whole bean goes to AudioDetaileActivity as a Gson JSON string under the
                    // "data" extra.
                    String data = gson.toJson(messages.get(position));
                    Intent intent = new Intent(MineAudioActivity.this, AudioDetaileActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                    
                    // Only unread ("0") messages trigger a server update, so reopening a message
                    // already read sends nothing.
                    if (messages.get(position).readStatus.equals("0")) {
                        markAsRead(messages.get(position).messageId);
                        messages.get(position).setReadStatus("1");
                        notifyDataSetChanged();
                    }
                }
            });
        }
        
        @Override
        public int getItemCount() {
            // Guards against a null list, which makes the adapter show no rows.
            if (messages == null) {
                return 0;
            }
            return messages.size();
        }
        
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView time, content;
            ImageView unreadIcon;
            
            public ViewHolder(View itemView) {
                super(itemView);
                content = (TextView) itemView.findViewById(R.id.txt_content);
                time = (TextView) itemView.findViewById(R.id.txt_time);
                unreadIcon = (ImageView) itemView.findViewById(R.id.imageView3);
            }
        }
    }
}
