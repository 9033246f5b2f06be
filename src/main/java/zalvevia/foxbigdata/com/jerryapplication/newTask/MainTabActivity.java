/*
 * Hosts four tabs in a ViewPager, each backed by a fixed fragment. The dial pad floats above the
 * pages and is opened or closed by tapping the first tab again. Picking a page keeps the tab
 * highlight in step, hides the keyboard and drops the pad when leaving the first page. Broadcasts
 * from the contact dialog and results from other screens all go to showCallPage, which turns the
 * outer pager to page 0 and the inner pager of CallTabFragment to dial or SMS. Phone contacts are
 * read once on a background thread into MyApp and announced by a "refreshContacts" broadcast.
 */
package zalvevia.foxbigdata.com.jerryapplication.newTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseWrapActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SendSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.Wode2Fragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.callpeople.ContactItem;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.CallTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.ModelTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.SmsTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.views.PhoneNumberPopupWindow;

/**
 * 首页：电话、通讯录、模板、我的 四个标签页，拨号盘浮在页面之上
 */
public class MainTabActivity extends BaseWrapActivity {
    /**
     * Holds the live fragments. The pager adapter writes each restored instance back here, so
     * casts such as fragments[0] reach the fragment that is actually on screen.
     */
    public Fragment[] fragments;
    public ViewPager viewPager;
    public PhoneNumberPopupWindow phoneNumberPopup;
    /**
     * Replaced as a whole by collectEditTexts, in the same order as the fields given.
     */
    public List<String> phoneNumbers = new ArrayList<>();
    private TextView[] tabs;
    private View hotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        phoneNumberPopup = (PhoneNumberPopupWindow) findViewById(R.id.phone_pad);
        // Hidden at once, with no animation, so the pad does not show on start.
        phoneNumberPopup.hideWithoutAnimation();
        hotView = findViewById(R.id.iv_hot);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_call), (TextView) findViewById(R.id.tab_contact),
                (TextView) findViewById(R.id.tab_model), (TextView) findViewById(R.id.tab_me)};
        // Only the fourth tab gets an argument, "start" set to true.
        Wode2Fragment wode = new Wode2Fragment();
        Bundle args = new Bundle();
        args.putBoolean("start", true);
        wode.setArguments(args);
        fragments = new Fragment[]{new CallTabFragment(), new SmsTabFragment(), new ModelTabFragment(), wode};
        // A limit of 3 with four pages keeps every page alive from any position, so the fragments
        // never lose their views when another tab is picked.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            // a recreated screen gets back the tabs that its fragment manager restored
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem returns the fragment already held by the fragment manager,
                // or calls getItem when there is none.
                fragments[position] = (Fragment) super.instantiateItem(container, position);
                return fragments[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires only when the page changes, so the tab highlight and the pad follow both
                // swipes and taps.
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再次点击“电话”打开或收起拨号盘
                    if (index == 0 && viewPager.getCurrentItem() == 0) {
                        if (phoneNumberPopup.getVisibility() == View.VISIBLE) {
                            phoneNumberPopup.hide();
                        } else {
                            phoneNumberPopup.show();
                        }
                    }
                    // Setting the page that is already shown does nothing, so a second tap on the
                    // first tab only opens or closes the pad.
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // Needed because onPageSelected does not fire for the first page shown, so without it no
        // tab would start highlighted.
        selectTab(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("toPhone");
        filter.addAction("toSms");
        // The receiver lives as long as this screen and is unregistered in onDestroy; registering
        // it twice would make that pairing fail.
        registerReceiver(contactReceiver, filter);
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(contactReceiver);
    }

    private void selectTab(int position) {
        // Runs on every page change, so a keyboard open on one tab never stays over another.
        KeyboardUtil.hideKeyboard(viewPager);
        // Hides the pad at once, with no animation, when the user leaves the first page. On page 0
        // its state is left as is.
        if (position != 0 && phoneNumberPopup.getVisibility() == View.VISIBLE) {
            phoneNumberPopup.hideWithoutAnimation();
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    // “我的”标签上的未读红点
    public void setHotVisible(boolean visible) {
        hotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 记下短信页输入的号码
    public void collectEditTexts(List<EditText> editTexts) {
        // Cleared first, so the list always matches exactly the fields of the last call. An empty
        // argument leaves it empty, and an empty field adds an empty string.
        phoneNumbers.clear();
        for (EditText editText : editTexts) {
            phoneNumbers.add(editText.getText().toString());
        }
    }

    // 电话页：0 拨号，1 发短信
    private void showCallPage(int page) {
        // Turns the outer pager first, then the inner one. The cast assumes fragments[0] is a
        // CallTabFragment whose viewPager exists, which holds once its view is built.
        viewPager.setCurrentItem(0);
        ((CallTabFragment) fragments[0]).viewPager.setCurrentItem(page);
    }

    // 通讯录弹框的“拨打”“短信”
    private final BroadcastReceiver contactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // May be null when the sender left out "phone"; it is passed on as it is.
            String phone = intent.getStringExtra("phone");
            // Only "toPhone" and "toSms" are registered, so any action other than "toPhone" is
            // handled as SMS.
            if ("toPhone".equals(intent.getAction())) {
                showCallPage(0);
                // Hands the number on by the app's own broadcast action rather than calling the
                // dial pad directly.
                sendBroadcast(new Intent(AppConfig.getInstance().callAction).putExtra("phone", phone));
            } else {
                showCallPage(1);
                ((SendSmsFragment) ((CallTabFragment) fragments[0]).fragments.get(1)).fillPhoneNumber(phone);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request and the result code are 16 and data came back.
        if (requestCode == 16 && resultCode == 16 && data != null) {
            showCallPage(1);
            // Passes the chosen "mobile" on by broadcast, after the SMS page is shown.
            sendBroadcast(new Intent("refreshsms_m").putExtra("mobile", data.getStringExtra("mobile")));
        } else if (requestCode == 234 && resultCode == RESULT_OK) {
            // The pad only opens after the page is set to 0, because selectTab hides the pad on
            // any other page.
            showCallPage(0);
            // 短信记录的“电话”：号码已填入拨号盘，翻页后再显示它
            phoneNumberPopup.show();
        }
    }

    // 读取手机通讯录，交给通讯录页
    private void loadContacts() {
        // Returns without asking when the permission is missing, so MyApp contacts stay as they
        // were and no "refreshContacts" is sent.
        if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The contacts query runs off the main thread, so a large address book does not freeze the
        // screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ContactItem> contacts = new ArrayList<>();
                // Queries the phone table, where each row is one number, so a contact with two
                // numbers gives two ContactItems. A null projection asks for all columns.
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        contacts.add(new ContactItem(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                    }
                    // Closed only after every row has been read into the list.
                    cursor.close();
                }
                // Swaps in the full new list at once, so readers see either the old list or the
                // new one.
                MyApp.getInstance().contacts = contacts;
                // Sent after the assignment, so receivers that read MyApp contacts find the new
                // list.
                sendBroadcast(new Intent("refreshContacts"));
            }
        }).start();
    }
}
