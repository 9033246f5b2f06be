/*
 * Lists the companies the logged-in user has applied to, with each application's review status.
 * onCreate sets up a vertical RecyclerView with an empty StatusAdapter, then loadStatuses requests
 * the statuses for the stored login name. On a success status, the callback replaces the statuses
 * list and notifies the adapter. The callback and the adapter share the statuses field, which
 * stays null until a reply arrives and keeps the list empty until then.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanyStatusEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyStatusActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Each successful reply replaces the whole list rather than appending to it; getItemCount and
     * bindHolder both check it for null.
     */
    private List<CompanyStatusEntry> statuses;

    private StatusAdapter adapter;

    @OnClick(R.id.iv_back)
    void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_status);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);

        adapter = new StatusAdapter();
        rvList.setAdapter(adapter);
        loadStatuses();
    }

    private void loadStatuses() {
        HashMap<String, String> params = new HashMap<>();

        // MyApp must already hold a login result, as set after a successful login.
        params.put("loginName",
                MyApp.getInstance().getLoginResult().getLoginName());
        ApiClient apiClient = new ApiClient("HttpTaskKey_"+hashCode());
        apiClient.get("http://api.example:8080/a/app/serverUserSynchronization/getUserApplicationStatus"
                , params
                , new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // The reply is an envelope: resultStatus must equal "SUCCESS" before
                            // the data field is parsed. Any other value shows resultDesc as a
                            // toast.
                            if(TextUtils.equals(jsonObject.optString("resultStatus"), "SUCCESS")) {

                                // The data field is read as a string holding a JSON array, and the
                                // TypeToken gives Gson the element type that a plain class literal
                                // cannot carry. A missing data field yields an empty string, so
                                // statuses ends up null and no rows show.
                                statuses = new Gson().fromJson(jsonObject.optString("data"),
                                        new TypeToken<ArrayList<CompanyStatusEntry>>(){}.getType());
                                adapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(CompanyStatusActivity.this,
                                        jsonObject.optString("resultDesc"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged; the list keeps its previous
                            // contents and no message is shown.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    protected void onFailure(int state, String errorMessage) {
                        Toast.makeText(CompanyStatusActivity.this,errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                , false);

    }

    class StatusAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates StatusViewHolder.
            bindHolder((StatusViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public StatusViewHolder createHolder( ViewGroup parent,  int viewType) {
            return new StatusViewHolder(LayoutInflater.from(CompanyStatusActivity.this).inflate(R.layout.item_company_status, parent, false));
        }

        public void bindHolder(StatusViewHolder holder, int position) {

            if(statuses == null ) {
                return;
            }

            CompanyStatusEntry companyStatusEntry = statuses.get(position);
            holder.companyText.setText(companyStatusEntry.getMainCompanyName());

            // An applicationStatus other than "0", "1" or "2" leaves the status text empty and
            // sets no background colour.
            String statusText = "";

            // "0" shows pending-review text, "1" approved and "2" rejected, each with its own
            // background colour.
            if(TextUtils.equals(companyStatusEntry.getApplicationStatus(), "0")) {

                statusText = "等待审核";
                holder.itemView.setBackgroundColor(Color.parseColor("#FFCC00"));
            }else if(TextUtils.equals(companyStatusEntry.getApplicationStatus(), "1")) {

                statusText = "审核通过";
                holder.itemView.setBackgroundColor(Color.parseColor("#009900"));
            }else if(TextUtils.equals(companyStatusEntry.getApplicationStatus(), "2")) {

                statusText = "审核被拒";
                holder.itemView.setBackgroundColor(Color.parseColor("#990000"));
            }

            holder.statusText.setText(statusText);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until statuses is set, so bindHolder's null check is only a second
            // guard.
            return statuses == null ? 0 : statuses.size();
        }

        /**
         * Looks up the two text views once per holder, so binding does not search the view
         * hierarchy each time.
         */
        class StatusViewHolder extends RecyclerView.ViewHolder{
            TextView companyText;
            TextView statusText;

            public StatusViewHolder(View itemView) {
                super(itemView);
                companyText = itemView.findViewById(R.id.txt_company);
                statusText = itemView.findViewById(R.id.txt_status);
            }
        }
    }

}
