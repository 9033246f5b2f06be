/*
 * Lists the past calls to one number, grouped under date headers. onCreate decodes the
 * PhoneHistoryData passed as JSON under "itemJson" and asks MyApp for that number's records as a
 * map from date key to record list. It then flattens the map into recordList as one header bean
 * followed by its child beans for each key. The flat list feeds CallRecordAdapter, which tells
 * headers from children by itemType.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.adapter.CallRecordAdapter;
import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordBean;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneHistoryData;
import zalvevia.foxbigdata.com.jerryapplication.views.RecycleViewDivider;

public class CallRecordActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageView imgBack;
    @BindView(R.id.mRecyclerview)
    RecyclerView mRecyclerview;
    private CallRecordAdapter adapter;
    /**
     * Replaced wholesale by the result of getCallRecord in onCreate; the empty map is only a
     * starting value.
     */
    Map<String, List<CallRecordBean>> recordMap = new HashMap<>();
    PhoneHistoryData phoneHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        ButterKnife.bind(this);
        tvTitle.setText("通话记录");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String itemJson = getIntent().getStringExtra("itemJson");
        Gson gson = new Gson();
        phoneHistory = gson.fromJson(itemJson, PhoneHistoryData.class);


        recordMap = MyApp.getInstance().getCallRecord(CallRecordActivity.this, phoneHistory.getNumber());

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        //给RecyclerVIew添加ItemDecoration，绘制分隔线
        mRecyclerview.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.recycleview_divider_item));

        // A null map skips the whole list build and falls through to the else branch at the end.
        if (recordMap != null) {
            Log.e("recordMap", recordMap.size() + "*");
            // HashMap iteration order is undefined, so the date groups come out in no guaranteed
            // order rather than sorted by date.
            Iterator<String> keys = recordMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Log.e("key", key);
                // Header row: itemType 1, with the date key as its only content.
                CallRecordBean groupBean = new CallRecordBean();
                groupBean.setItemType(1);
                groupBean.setDate(key);
                recordList.add(groupBean);
                List<CallRecordBean>
                        tempData = recordMap.get(key);
                // Reverses the list held in the map in place, so children are added in reverse of
                // their stored order. For example, records stored as A, B, C appear as C, B, A,
                // and the map's own list stays reversed afterwards.
                Collections.reverse(tempData);
                Log.e("tempData", tempData.size() + "*");
                if (tempData != null && tempData.size() > 0) {
                    for (int i = 0; i < tempData.size(); i++) {
                        Log.e("tempBean", tempData.get(i).dateTime);
                        Log.e("tempBeandianhua", tempData.get(i).mobile);
                        // Each child is a new bean with itemType 0 that copies only the mobile and
                        // dateTime of the stored record.
                        CallRecordBean childBean = new CallRecordBean();
                        childBean.setItemType(0);
                        childBean.setMobile(tempData.get(i).mobile);
                        childBean.setDateTime(tempData.get(i).dateTime);
                        recordList.add(childBean);
                    }
                }
            }
            Log.e("childData", recordList.size() + "");
            // The adapter is attached only when at least one row was produced; with an empty map
            // the RecyclerView never gets an adapter.
            if (recordList.size() > 0) {
                // Logs every row with its type-specific fields; this has no effect on what is
                // shown.
                for (int i = 0; i < recordList.size(); i++) {
                    if (recordList.get(i).itemType == 0) {
                        Log.e("childData0*", recordList.get(i).dateTime + "**" + recordList.get(i).getMobile() + "**");
                    } else {
                        Log.e("childData1*", recordList.get(i).date + "**");
                    }
                }
                adapter = new CallRecordAdapter(recordList);
                mRecyclerview.setAdapter(adapter);

            }
        } else {
            // With a null map the screen shows only the title and back button.
            Log.e("111", "222");
        }
    }

    //父的数量就是key值的数量
    //子的数量就是父包含的条目的数量
    private List<CallRecordBean> recordList = new ArrayList<>();
}
