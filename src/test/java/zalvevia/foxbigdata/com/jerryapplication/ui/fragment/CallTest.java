/*
 * Robolectric tests of the call tab: dialling on the pad, the template gate before a call, the
 * membership check, reporting a finished call to the backend, call history by tag, custom tags,
 * call details and the CALL_PHONE permission. Helpers reach into MainTabActivity fields
 * (fragments, viewPager, phoneNumberPopup) and play the phone's part. lastCallLasted seeds the
 * call-log provider and phoneCall sends phone-state broadcasts, so lastCallLasted must come before
 * phoneCall for the app to read a duration. Tests that place a call run applyTemplate before dial,
 * because an unfilled template blocks the pad. lastCallLasted and phoneCall are public because
 * ContactsTest uses them too.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.iflytek.cloud.SpeechRecognizer;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneHistoryData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CallDetaileActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CallRecordActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CustomTagActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.DateFormatter;
import zalvevia.foxbigdata.com.jerryapplication.ui.PayGoodsActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SendSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.Wode2Fragment;
import zalvevia.foxbigdata.com.jerryapplication.views.PhoneNumberPopupWindow;
import zalvevia.foxbigdata.com.jerryapplication.views.WaveView;
import zalvevia.foxbigdata.com.jerryapplication.widget.CallSwitchPop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and calling with the phone template. */
public class CallTest extends AppTest {

    /**
     * The call page is the first child of the CallTabFragment held in main.fragments[0]; the SMS
     * page is the second.
     */
    static CallFragment callFragment(MainTabActivity main) {
        return (CallFragment) ((CallTabFragment) main.fragments[0]).fragments.get(0);
    }

    /** Fills the current phone template's gaps, as the templates tab does when one is chosen. */
    public static void applyTemplate(MainTabActivity main, String... args) {
        // Carries the id of the current phone call, a message built from args[0] and args[1], and
        // all args. The wait on getArgs2 confirms the app handled the broadcast. At least two args
        // are required, since args[1] is read.
        main.sendBroadcast(new Intent(AppConfig.getInstance().phoneEditAction2)
                .putExtra("id", MyApp.getInstance().getCurrentPhoneCall().getId())
                .putExtra("args1", "您好，我是" + args[0] + "的" + args[1] + "，稍后给您来电，请注意接听。")
                .putStringArrayListExtra("args2", new ArrayList<>(Arrays.asList(args))));
        await(() -> MyApp.getInstance().getCurrentPhoneCall().getArgs2() != null);
    }

    /** Opens the dial pad (a second tap on the call tab) and presses the number's keys. */
    static PhoneNumberPopupWindow dial(MainTabActivity main, String number) {
        // Tapping the call tab again opens the pad. Each key's id is looked up by the name num_
        // plus the character, so number may hold only characters that have such an id.
        main.findViewById(R.id.tab_call).performClick();
        PhoneNumberPopupWindow pad = main.phoneNumberPopup;
        for (char digit : number.toCharArray()) {
            pad.findViewById(main.getResources().getIdentifier("num_" + digit, "id", main.getPackageName())).performClick();
        }
        return pad;
    }

    @Test
    public void mainScreenHasFourTabs() {
        MainTabActivity main = mainScreen("13600000001", false);
        assertTrue(main.fragments[0] instanceof CallTabFragment);
        assertTrue(main.fragments[1] instanceof SmsTabFragment);
        assertTrue(main.fragments[2] instanceof ModelTabFragment);
        assertTrue(main.fragments[3] instanceof Wode2Fragment);
        main.findViewById(R.id.tab_model).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        // With no template applied, the text still shows its two # gaps.
        assertEquals("您好，我是#的#，稍后给您来电，请注意接听。",
                ((TextView) callFragment(main).getView().findViewById(R.id.model_txt)).getText().toString());

        main.sendBroadcast(new Intent("toSms").putExtra("phone", "13812345678").setPackage(main.getPackageName()));
        // toSms switches the main pager to the call tab and that tab's pager to page 1, the SMS
        // page.
        await(() -> main.viewPager.getCurrentItem() == 0 && ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem() == 1);
        SendSmsFragment sms = (SendSmsFragment) ((CallTabFragment) main.fragments[0]).fragments.get(1);
        main.collectEditTexts(new ArrayList<>());
        assertNotNull(sms.getView());

        main.sendBroadcast(new Intent("toPhone").putExtra("phone", "13812345678").setPackage(main.getPackageName()));
        // toPhone puts the number on the pad in 3-4-4 groups and leaves the call tab on page 0.
        await(() -> "138 1234 5678".equals(main.phoneNumberPopup.getPhoneText()));
        assertEquals(0, ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem());
    }

    @Test
    public void unfilledTemplateStopsTheCall() {
        MainTabActivity main = mainScreen("13600000002", false);
        dial(main, "1");
        // With the template unfilled, the first key press is refused: a toast asks to edit the
        // template and the pad stays empty.
        assertEquals("请修改当前模版并选用", toast());
        assertEquals("", main.phoneNumberPopup.getPhoneText());
    }

    @Test
    public void expiredMembershipLeadsToRenewal() {
        // The false flag here, against true in the tests whose calls go through, gives an account
        // that is sent to renewal instead of calling.
        MainTabActivity main = mainScreen("13600000003", false);
        applyTemplate(main, "示例公司", "张三");
        dial(main, "13812345678");
        main.phoneNumberPopup.findViewById(R.id.phone_call).performClick();
        FragmentManager fragments = callFragment(main).getFragmentManager();
        // Waits for the pop and then for its view, since btnKeep exists only once the view is
        // created; btnKeep leads to PayGoodsActivity.
        await(() -> fragments.findFragmentByTag("firstdialog") != null);
        CallSwitchPop pop = (CallSwitchPop) fragments.findFragmentByTag("firstdialog");
        await(() -> pop.getView() != null);
        pop.getView().findViewById(R.id.btnKeep).performClick();
        assertEquals(PayGoodsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void creditedAccountCallsAndKeepsTheNumberUnderTheTag() {
        MainTabActivity main = mainScreen("13600000004", true);
        applyTemplate(main, "示例公司", "张三");
        dial(main, "13812345678");
        main.phoneNumberPopup.findViewById(R.id.phone_call).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());
        // Placing the call also saves the dialled number under the tag 学校.
        assertEquals("13812345678", MyApp.getInstance().getTagRecords("学校", main).get(0).getNumber());
    }

    /** The phone's call log, as far as the app reads it: the last call, to that number, lasted that many seconds. */
    public static void lastCallLasted(String number, int seconds) {
        // One call-log row; the values follow the column order, duration first, then number.
        Table.put(CallLog.AUTHORITY, new String[]{CallLog.Calls.DURATION, CallLog.Calls.NUMBER}, new Object[]{seconds, number});
    }

    /** The phone's state broadcasts of one outgoing call: off the hook, then idle again. */
    public static void phoneCall(MainTabActivity main, String number) {
        // Off the hook and then idle, with no ringing state, which the app takes for an outgoing
        // call.
        phoneStates(main, number, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE);
    }

    static void phoneStates(MainTabActivity main, String number, String... states) {
        for (String state : states) {
            // Each state is its own broadcast, sent in the given order, and each carries the
            // number.
            main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        }
    }

    static JsonObject lastReport(String loginName) {
        JsonArray reports = backend.records(backend.accounts.get(loginName), "callSmsTracker/updateStatus");
        // Returns the newest updateStatus record of the account, or null while none exists, so
        // await can poll it.
        return reports.size() == 0 ? null : reports.get(reports.size() - 1).getAsJsonObject();
    }

    @Test
    public void afterTheCallItIsReportedAndFollowedUp() {
        MainTabActivity main = mainScreen("13600000005", true);
        applyTemplate(main, "示例公司", "张三");
        dial(main, "13812345678");
        main.phoneNumberPopup.findViewById(R.id.phone_call).performClick();
        nextStarted(main);
        // The messageId of the first "sent" record; the call report must echo it back as
        // messageid.
        String messageId = backend.records(backend.accounts.get("13600000005"), "sent").get(0).getAsJsonObject().get("messageId").getAsString();

        phoneCall(main, "13812345678");
        await(() -> lastReport("13600000005") != null);
        JsonObject report = lastReport("13600000005");
        // No call-log row was seeded, so the call is reported as 未接.
        assertEquals("未接", report.get("callStatus").getAsString());
        assertEquals("13812345678", report.get("toPhone").getAsString());
        assertEquals(messageId, report.get("messageid").getAsString());
        assertEquals(1, MyApp.getInstance().getCallRecord(main, "13812345678").size());
        // the follow-up menu of the call just ended opens
        ListView list = callFragment(main).getView().findViewById(R.id.dataList);
        // Waits until the first row's right-side menu (child 2) has both buttons; its first button
        // switches the call tab to the SMS page.
        await(() -> list.getChildCount() > 0 && ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2)).getChildCount() == 2);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        await(() -> ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem() == 1);

        // an incoming call answered in between: the next call placed is still taken for an outgoing one
        phoneStates(main, "13899999999", TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE);
        // The call log now gives 42 seconds, so the report turns to 接通 with calledTime 42.
        lastCallLasted("13812345678", 42);
        phoneCall(main, "13812345678");
        await(() -> lastReport("13600000005").get("callStatus").getAsString().equals("接通"));
        assertEquals("42", lastReport("13600000005").get("calledTime").getAsString());
    }

    @Test
    public void voiceInputEntersTheNumber() {
        MainTabActivity main = mainScreen("13600000006", false);
        applyTemplate(main, "示例公司", "张三");
        main.findViewById(R.id.tab_call).performClick();
        // The spoken digits, including 幺 for one, end up on the pad in 3-4-4 groups.
        SpeechRecognizer.say("幺三八一二三四五六七八");
        await(() -> "138 1234 5678".equals(main.phoneNumberPopup.getPhoneText()));
        // the pad listened on its own: once the number is heard, its keys show again
        assertEquals(View.VISIBLE, main.phoneNumberPopup.findViewById(R.id.llay_btn_root).getVisibility());
        assertEquals(View.GONE, main.phoneNumberPopup.findViewById(R.id.txt_kuaishuohua).getVisibility());
        // a wave made in code draws as well
        WaveView wave = new WaveView(main);
        // Layout gives the view its 300 by 100 size before it draws into a bitmap of the same
        // size.
        wave.layout(0, 0, 300, 100);
        wave.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
    }

    static List<String> shownNumbers(CallFragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.dataList);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter items as PhoneHistoryData, so the order is the adapter's, filtered
            // or not.
            numbers.add(((PhoneHistoryData) list.getAdapter().getItem(i)).getNumber());
        }
        return numbers;
    }

    static void clickTag(CallFragment fragment, int position) {
        GridView tags = fragment.getView().findViewById(R.id.mGridview);
        // Clicks with the view the adapter builds for that position and passes the position as the
        // id as well.
        tags.performItemClick(tags.getAdapter().getView(position, null, tags), position, position);
    }

    /** Opens a row's menu on one side (1 left, -1 right) and taps a button of it. */
    static void menu(CallFragment fragment, int row, int side, int button) {
        // Menu buttons sit in child 0 of the row view for side 1 and in child 2 for side -1. The
        // wait holds until the row and the wanted button exist, because the menu opens smoothly.
        SlideAndDragListView list = fragment.getView().findViewById(R.id.dataList);
        list.smoothOpenMenu(row, side);
        await(() -> list.getChildCount() > row && ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(side == 1 ? 0 : 2)).getChildCount() > button);
        ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(side == 1 ? 0 : 2)).getChildAt(button).performClick();
    }

    @Test
    public void historyByTagWithItsMenus() {
        MainTabActivity main = mainScreen("13600000007", false);
        MyApp.getInstance().saveCallRecordToTag("学校", "13811111111", "", false, main);
        MyApp.getInstance().saveCallRecordToTag("家庭", "13822222222", "", false, main);
        MyApp.getInstance().saveCallRecordToTag("家庭", "13833333333", "", false, main);
        CallFragment fragment = callFragment(main);
        clickTag(fragment, 2);
        // Tag 2 lists its two numbers newest first.
        assertEquals(Arrays.asList("13833333333", "13822222222"), shownNumbers(fragment));
        clickTag(fragment, 0);
        // Under tag 0 the 学校 record comes before the two 家庭 records, which keep their newest-first
        // order.
        assertEquals(Arrays.asList("13811111111", "13833333333", "13822222222"), shownNumbers(fragment));
        // 13822222222 now sits under two tags, so the delete below must remove it from both.
        MyApp.getInstance().saveCallRecordToTag("学校", "13822222222", "", false, main);

        // the rows are those shown: a filter by the typed digits, then the menu of the first row shown
        fragment.filterByNumber("222");
        // After the filter, row 0 is 13822222222; button 1 of its right menu starts an activity
        // with the number as "mobile".
        menu(fragment, 0, -1, 1);
        assertEquals("13822222222", nextStarted(main).getStringExtra("mobile"));
        // deleted under 全部: gone from every tag
        menu(fragment, 0, 1, 0);
        assertEquals(Arrays.asList("13833333333"), numbers(MyApp.getInstance().getTagRecords("家庭", main)));
        assertEquals(Arrays.asList("13811111111"), numbers(MyApp.getInstance().getTagRecords("学校", main)));
        assertEquals(Arrays.asList("13811111111", "13833333333"), shownNumbers(fragment));
    }

    static List<String> numbers(List<PhoneHistoryData> records) {
        List<String> numbers = new ArrayList<>();
        for (PhoneHistoryData record : records) {
            numbers.add(record.getNumber());
        }
        return numbers;
    }

    @Test
    public void customTagsAtMostFour() {
        newAccount("13600000008", "123456");
        login("13600000008", "123456");
        CustomTagActivity tags = start(CustomTagActivity.class);
        tags.findViewById(R.id.llay_add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_content)).setText("客户");
        popup.findViewById(R.id.tv_true).performClick();
        // The new tag lands at index 4, after the four tags already there; that makes the set
        // full, so the next add is refused.
        assertEquals("客户", MyApp.getInstance().getCallRecordTags(tags).get(4).getTagName());
        idle();
        tags.findViewById(R.id.llay_add).performClick();
        assertEquals("最多添加四个标签", toast());

        tags.findViewById(R.id.tv_menu_b).performClick();
        ListView list = tags.findViewById(R.id.mListview);
        // Row 0 of the edit list removes the first tag after 全部, which stays.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("全部", "家庭", "工作", "客户"), tagNames(MyApp.getInstance().getCallRecordTags(tags)));
    }

    @Test
    public void anOutgoingCallIsRecordedUnderTheDialledNumber() {
        Context app = RuntimeEnvironment.getApplication();
        // Everything goes through the application context with no screen open. The state
        // broadcasts carry no number, so the record's number can only come from NEW_OUTGOING_CALL.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13812340000"));
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MyApp.getInstance().getCallRecord(app, "13812340000"));
    }

    static List<String> tagNames(List<CallRecordEntry> tags) {
        List<String> names = new ArrayList<>();
        for (CallRecordEntry tag : tags) {
            names.add(tag.getTagName());
        }
        return names;
    }

    @Test
    public void callDetailsAndTheNumbersCallLog() {
        MainTabActivity main = mainScreen("13600000009", false);
        MyApp.getInstance().saveCallRecord(main, "13812345678");
        MyApp.getInstance().saveCallRecord(main, "13812345678");
        // The number gets two call records and a tag entry with a name, under 学校.
        MyApp.getInstance().saveCallRecordToTag("学校", "13812345678", "李四", false, main);
        CallFragment fragment = callFragment(main);
        clickTag(fragment, 1);
        ListView list = fragment.getView().findViewById(R.id.dataList);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.callicon).performClick();
        Intent details = nextStarted(main);
        CallDetaileActivity detail = Robolectric.buildActivity(CallDetaileActivity.class, details).setup().get();
        detail.findViewById(R.id.llay_copy).performClick();
        // Copy puts the bare number on the clipboard.
        assertEquals("13812345678", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        idle();
        detail.findViewById(R.id.llay_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mode_1).performClick();
        // Save, then mode 1, starts an ACTION_INSERT intent.
        assertEquals(Intent.ACTION_INSERT, nextStarted(detail).getAction());
        idle();
        detail.findViewById(R.id.llay_record).performClick();
        CallRecordActivity record = Robolectric.buildActivity(CallRecordActivity.class, nextStarted(detail)).setup().get();
        RecyclerView rows = record.findViewById(R.id.mRecyclerview);
        // Three rows: a group header of view type 1 at position 0, then the two calls. The header
        // starts with the first five characters of the current date-time.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(1, rows.getAdapter().getItemViewType(0));
        assertEquals(DateFormatter.currentDateTime().substring(0, 5),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group)).getText().toString());
        idle();

        detail.findViewById(R.id.iv_duanxin).performClick();
        // The SMS icon ends the details screen with result code 16. That result is handed back to
        // main as the answer to the details intent, and main then switches the call tab to the SMS
        // page.
        assertEquals(16, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(details, 16, shadowOf(detail).getResultIntent());
        await(() -> ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem() == 1);
        // The number is accepted from main.phoneNumbers or, when that list is empty, from the SMS
        // field with spaces removed.
        assertEquals("13812345678", main.phoneNumbers.isEmpty() ? ((EditText) ((SendSmsFragment) ((CallTabFragment) main.fragments[0]).fragments.get(1))
                .getView().findViewById(R.id.et_phone)).getText().toString().replace(" ", "") : main.phoneNumbers.get(0));
    }

    @Test
    public void grantingCallPhoneFromTheRationaleCallsAgain() {
        MainTabActivity main = mainScreen("13600000010", true);
        applyTemplate(main, "示例公司", "张三");
        // With CALL_PHONE denied and a rationale due, the call tap shows a snackbar, whose action
        // requests the permission again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        dial(main, "13812345678");
        main.phoneNumberPopup.findViewById(R.id.phone_call).performClick();
        await(() -> main.findViewById(android.support.design.R.id.snackbar_action) != null);
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        settle();
        // Drops any intent started before the grant, so the check below sees only the call placed
        // once the permission result arrives.
        nextStarted(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:13812345678", nextStarted(main).getDataString());
    }
}
