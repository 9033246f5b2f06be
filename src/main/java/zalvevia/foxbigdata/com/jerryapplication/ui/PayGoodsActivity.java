/*
 * Shows purchasable goods in a two-column grid and starts payment for the item the user taps.
 * onCreate binds the views, attaches a GoodsAdapter over the goods list and calls loadGoods, which
 * appends each parsed GoodEntry to that list and refreshes the adapter. A tap stores the item in
 * selectedGood and opens a GoodPayPopup; a choice of type 0 calls createAliOrder and any other
 * type calls createWechatPrepay. Both order methods ask the server for order data and hand it to
 * startPay from BasePayActivity as a JSON string, with type 0 or 1 to match.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.adapter.GoodsAdapter;
import zalvevia.foxbigdata.com.jerryapplication.data.AliEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.GoodEntry;
import zalvevia.foxbigdata.com.jerryapplication.pay.BasePayActivity;
import zalvevia.foxbigdata.com.jerryapplication.views.GoodPayPopup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayGoodsActivity extends BasePayActivity {


    @BindView(R.id.rv_goods) RecyclerView recyclerView;

    private GoodsAdapter adapter;
    /**
     * The adapter is given this exact list instance, so loadGoods must add to it rather than
     * replace it for the grid to see the items.
     */
    private List<GoodEntry> goods = new ArrayList<>();
    /**
     * Set on each tap before the popup opens; both order methods read the item number from here.
     */
    private GoodEntry selectedGood;

    @OnClick(R.id.imageView2)
    public void clickBack(View v){
        finish();
    }

    @OnClick(R.id.textView5)
    public void clickMore(View v){
        // Opens CustomHistory on top, leaving this activity on the back stack.
        startActivity(new Intent(this,CustomHistory.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_goods);
        ButterKnife.bind(this);
        adapter = new GoodsAdapter(this, goods);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        loadGoods();

        adapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedGood = goods.get(position);

                GoodPayPopup goodPayPopup = new GoodPayPopup(PayGoodsActivity.this, selectedGood);
                goodPayPopup.setPayListener(new GoodPayPopup.PayListener() {
                    @Override
                    public void onPaySelected(int type, GoodEntry entry) {
                        if (type == 0) {
                            createAliOrder(entry);
                        } else {
                            createWechatPrepay();
                        }
                    }
                });
                // The popup is anchored to the view with id pay_parent, looked up in this
                // activity's layout.
                goodPayPopup.showAtBottom(findViewById(R.id.pay_parent));

            }
        });

    }

    //创建支付宝支付订单
    private void createAliOrder(final GoodEntry good) {
        // The request carries only systemType "0" and the item number; price, subject and
        // description come from the local good when the AliEntry is built.
        String url = "http://server.example:8080/a/app/alipay/createOrder;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid();

        Map<String, String> param = new HashMap<>();
        param.put("systemType", "0");
        param.put("no", selectedGood.getNo());

        ApiClient aliOrderHttp = new ApiClient("HttpTaskKey_" + hashCode());

        aliOrderHttp.get(url, param, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                // The -1 start value is what remains when the body fails to parse, so that case is
                // kept apart from real server statuses below.
                int status = -1;
                String desc = "";
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    status = object.optInt("status");
                    desc = object.optString("desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 with a non-empty result string starts payment; any other status except
                // -1 shows the server's desc; -1, which also covers an unparsed body, closes the
                // activity.
                if (status == 0) {
                    String info = object.optString("result");
                    if (!TextUtils.isEmpty(info)) {
                        AliEntry aliEntry = new AliEntry();
                        aliEntry.setInfo(info);
                        aliEntry.setPrice(good.getPrice());
                        aliEntry.setSubject(good.getSubject());
                        aliEntry.setBody(good.getDescription());
                        // The AliEntry joins the server's result string with the good's price,
                        // subject and description, and is passed to startPay as Gson JSON with
                        // type 0.
                        startPay(0, new Gson().toJson(aliEntry), false);
                    } else {
                        Toast.makeText(PayGoodsActivity.this, "Service - 订单生成失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (status != -1) {
                    Toast.makeText(PayGoodsActivity.this, desc, Toast.LENGTH_SHORT).show();
                } else {
                    PayGoodsActivity.this.finish();
                }
            }

            @Override
            protected void onFailure(int errorCode, String resultMsg) {

            }
        });

    }

    /**
     * 获取微信预支付订单
     */
    private void createWechatPrepay() {
        String url = "http://server.example:8080/a/app/tenpay/prepay;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid();

        Map<String, String> param = new HashMap<>();
        param.put("systemType", "0");
        param.put("no", selectedGood.getNo());

        ApiClient wechatOrderHttp = new ApiClient("HttpTaskKey_" + hashCode());
        wechatOrderHttp.get(url, param, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                int status = -1;
                String info = "";
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    status = object.optInt("code");
                    info = object.optString("info");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With code 0 and a non-empty prepayid, seven reply fields are copied into a new
                // JSON object for startPay type 1; any other code, including -1 from an unparsed
                // body, only shows info, which is empty in the unparsed case.
                if (status == 0) {
                    String prepayId = object.optString("prepayid");
                    if (!TextUtils.isEmpty(prepayId)) {
                        String appId = object.optString("appid");
                        String time = object.optString("timestamp");
                        String noncestr = object.optString("noncestr");
                        String pack = object.optString("package");
                        String partnerid = object.optString("partnerid");
                        String sign = object.optString("sign");
                        JSONObject wx = new JSONObject();
                        try {
                            wx.put("appid", appId);
                            wx.put("timestamp", time);
                            wx.put("noncestr", noncestr);
                            // The reply's package field is stored under the key packagestr, so
                            // whatever reads this JSON must use that name.
                            wx.put("packagestr", pack);
                            wx.put("partnerid", partnerid);
                            wx.put("prepayid", prepayId);
                            wx.put("sign", sign);
                            startPay(1, wx.toString(), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(PayGoodsActivity.this, "Service - 订单生成失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PayGoodsActivity.this, info, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onFailure(int errorCode, String resultMsg) {

            }
        });
    }

    /**
     * 获取商品
     */
    private void loadGoods() {

        String url = "http://server.example:8080/a/app/commodity/list;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid();

        Map<String, String> param = new HashMap<>();
        param.put("systemType", "0");

        ApiClient goodsHttp = new ApiClient("HttpTaskKey_" + hashCode());
        goodsHttp.get(url, param, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                int status = -1;
                String info = "";
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    status = object.optInt("status");
                    info = object.optString("desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 0) {
                    // Each array element is turned back into a string and parsed on its own into a
                    // GoodEntry, then appended, so items from an earlier load are kept.
                    JSONArray array = object.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            GoodEntry good = new Gson().fromJson(array.opt(i).toString(), GoodEntry.class);
                            goods.add(good);
                        }
                        // One refresh after the loop redraws the whole grid.
                        adapter.notifyDataSetChanged();
                    } else {
                        // A success reply with a missing or empty data array shows a toast and
                        // leaves the grid unchanged.
                        Toast.makeText(PayGoodsActivity.this, "Service - 数据为空", Toast.LENGTH_SHORT).show();
                    }
                } else if (status != -1){
                    Toast.makeText(PayGoodsActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(int errorCode, String resultMsg) {

            }
        });

    }

}
