/*
 * Shows the details of one call history entry and offers actions on its number. onCreate binds the
 * views, decodes a PhoneHistoryData from the JSON string extra "itemCallBean", and fills in the
 * name and number. Every click handler then reads that shared phoneHistory object. The actions
 * open the call record screen with the entry re-encoded as JSON, copy the number, offer ways to
 * save it as a contact through a bottom popup, broadcast a call request, or return the number to
 * the caller as a result.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codingending.popuplayout.PopupLayout;
import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneHistoryData;

public class CallDetaileActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageView imgBack;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.llay_copy)
    LinearLayout llayCopy;
    @BindView(R.id.llay_record)
    LinearLayout llayRecord;
    @BindView(R.id.llay_save)
    LinearLayout llaySave;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_duanxin)
    ImageView ivDuanxin;
    /**
     * Set once in onCreate from the intent extra and dereferenced by the click handlers without a
     * check.
     */
    PhoneHistoryData phoneHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detaile);
        // Binding must come before any use of the annotated fields, and the very next line uses
        // tvTitle.
        ButterKnife.bind(this);
        tvTitle.setText("详情");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller passes the entry as a JSON string under this key, and Gson maps it back onto
        // the PhoneHistoryData fields.
        String itemJson = getIntent().getStringExtra("itemCallBean");
        // Declared final so the record click handler can reuse the same Gson instance to re-encode
        // the entry.
        final Gson gson = new Gson();
        phoneHistory = gson.fromJson(itemJson, PhoneHistoryData.class);
        tvMobile.setText(phoneHistory.getNumber());
        tvUserName.setText(phoneHistory.getName());

        llayRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-serializing passes the same entry onward under "itemJson", which is the key
                // CallRecordActivity reads.
                String itemJson = gson.toJson(phoneHistory);
                startActivity(new Intent(CallDetaileActivity.this, CallRecordActivity.class).putExtra("itemJson", itemJson));
            }

        });

        llayCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the plain-text setText of ClipboardManager, which puts the raw number on
                // the clipboard before the short confirmation toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(phoneHistory.getNumber());
                Toast.makeText(CallDetaileActivity.this, "已复制手机号", Toast.LENGTH_SHORT).show();
            }
        });

        llaySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddContactPopup();
            }
        });

        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the number as a broadcast with the action held by AppConfig, under the
                // extra "phonenumber". The number is read from the displayed text rather than from
                // phoneHistory. Placing the call is left to whatever receives that action, and
                // this screen closes right after.
                CallDetaileActivity.this.sendBroadcast(new Intent(AppConfig.getInstance().callLocalPhoneAction)
                        .putExtra("phonenumber", tvMobile.getText().toString()));
                finish();

            }
        });

        ivDuanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the number to the launching activity under "mobile" with result code 16.
                // Only a caller that started this screen for a result and checks that code
                // receives it.
                Intent intent = new Intent();
                intent.putExtra("mobile", phoneHistory.getNumber());
                setResult(16, intent);
                finish();

            }
        });
    }

    /**
     * Inflates the three-option layout, wraps it in a bottom PopupLayout sized to its content, and
     * wires each option. The option views are looked up on contentView because they live in the
     * popup, not in the activity layout.
     */
    private void showAddContactPopup() {
        View contentView = View.inflate(this, R.layout.popuplayout_add_contacts, null);
        final PopupLayout popup = PopupLayout.init(this, contentView);
        popup.setUseRadius(false);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_mode1 = (TextView) contentView.findViewById(R.id.tv_mode_1);
        TextView tv_mode2 = (TextView) contentView.findViewById(R.id.tv_mode_2);
        TextView tv_mode3 = (TextView) contentView.findViewById(R.id.tv_mode_3);
        popup.show(PopupLayout.POSITION_BOTTOM);
        popup.show();


        tv_mode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First option: an ACTION_INSERT on the contacts provider that opens a new-contact
                // form, with the number under "secondary_phone".
                Intent intent = new Intent(Intent.ACTION_INSERT, Uri
                        .withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                intent.setType("vnd.android.cursor.dir/person");
                intent.putExtra("secondary_phone", phoneHistory.getNumber());
                startActivity(intent);
                popup.dismiss();
            }
        });

        tv_mode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second option: ACTION_INSERT_OR_EDIT lets the contacts app add the number, typed
                // as work, to either a new or an existing contact.
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType("vnd.android.cursor.item/contact");
                intent.putExtra("phone", phoneHistory.getNumber());
                intent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                startActivity(intent);
                popup.dismiss();
            }
        });

        tv_mode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third option only closes the popup without starting anything.
                popup.dismiss();
            }
        });
    }
}
