/*
 * Sends the current SMS template to typed numbers and works with the send history, all through the
 * main screen's SMS page. smsPage waits for a current template, broadcasts usesms with an id,
 * content and args as the templates tab does, and waits until the Call tab's pager turns to page
 * 1. rows collects the number field of each row in the page. history reads the send history stored
 * as JSON in preferences under AppConfig's historyKey. Each test checks the toast, the rows, the
 * saved history and the backend's sent records together.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechRecognizer;
import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.data.SmsResultData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.CallTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending the current SMS template to typed numbers, and the send history. */
public class SmsTest extends AppTest {

    /** The main screen's SMS page, with the SMS templates in and the first one's gaps filled as the templates tab does. */
    static SendSmsFragment smsPage(MainTabActivity main) {
        // The broadcast fills the current template's gaps, so a template must be loaded first.
        await(() -> MyApp.getInstance().getCurrentSms() != null);
        main.sendBroadcast(new Intent("usesms").putExtra("id", "S2001").putExtra("content", "【示例公司】尊敬的客户，本周六全场八折")
                .putStringArrayListExtra("args", new ArrayList<>(Arrays.asList("示例公司", "本周六全场八折"))));
        // Page 1 of the Call tab's pager is the SMS page, and its fragment is entry 1 of the tab's
        // fragments list.
        await(() -> ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem() == 1);
        return (SendSmsFragment) ((CallTabFragment) main.fragments[0]).fragments.get(1);
    }

    static List<EditText> rows(SendSmsFragment page) {
        // Each child of ll_content is one number row with an et_phone field; the list is rebuilt
        // on every call, so it reflects rows added or removed since the last one.
        LinearLayout content = page.getView().findViewById(R.id.ll_content);
        List<EditText> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            rows.add(content.getChildAt(i).findViewById(R.id.et_phone));
        }
        return rows;
    }

    static List<SmsResultData> history(MainTabActivity main) {
        String saved = PrefUtil.getString(AppConfig.getInstance().historyKey, main);
        // An empty saved string gives an empty list; the anonymous TypeToken subclass keeps the
        // generic element type for Gson.
        return saved.isEmpty() ? new ArrayList<>() : new Gson().fromJson(saved, new TypeToken<List<SmsResultData>>() { }.getType());
    }

    @Test
    public void sendTheTemplateToTypedNumbers() {
        MainTabActivity main = mainScreen("13500000001", true);
        SendSmsFragment page = smsPage(main);
        // The first row exists from the start; txt_add adds the second.
        rows(page).get(0).setText("13811111111");
        page.getView().findViewById(R.id.txt_add).performClick();
        rows(page).get(1).setText("13822222222");
        page.getView().findViewById(R.id.txt_send).performClick();
        assertEquals("发送成功", toast());
        // After a good send the page keeps a single, cleared row.
        assertEquals(1, rows(page).size());
        assertEquals("", rows(page).get(0).getText().toString());
        // Two numbers make two history entries, and entry 0 is the second number sent.
        assertEquals(2, history(main).size());
        assertTrue(history(main).get(0).isSuccess());
        assertEquals("13822222222", history(main).get(0).getPhoneNumber());
        // The backend's sent record 1 holds the template's full content.
        assertEquals("【示例公司】尊敬的客户，本周六全场八折", backend.records(backend.accounts.get("13500000001"), "sent")
                .get(1).getAsJsonObject().get("content").getAsString());

        // 重发 of both rows records each number
        SmsHistoryActivity history = start(SmsHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_list);
        // Edit mode turns row clicks into selection, so both rows are selected before the resend.
        history.findViewById(R.id.txt_edit).performClick();
        row(list, 0).performClick();
        row(list, 1).performClick();
        history.findViewById(R.id.txt_chongfa).performClick();
        // Resending two numbers raises the history from 2 to 4 entries, with the first number at
        // index 0 and the second at index 1.
        await(() -> history(main).size() == 4);
        assertEquals(Arrays.asList("13811111111", "13822222222"),
                Arrays.asList(history(main).get(0).getPhoneNumber(), history(main).get(1).getPhoneNumber()));
    }

    @Test
    public void noBalanceShowsTheBackendsWordAndKeepsNoRecord() {
        MainTabActivity main = mainScreen("13500000002", false);
        SendSmsFragment page = smsPage(main);
        rows(page).get(0).setText("13811111111");
        page.getView().findViewById(R.id.txt_send).performClick();
        // With no balance the backend's message is shown, no history is saved and the typed number
        // stays.
        assertEquals("短信余额不足，请续费后使用", toast());
        assertTrue(history(main).isEmpty());
        assertEquals("13811111111", rows(page).get(0).getText().toString());
    }

    @Test
    public void rowChecksDictationAndTheLimit() {
        MainTabActivity main = mainScreen("13500000003", false);
        SendSmsFragment page = smsPage(main);
        // Setting the text runs the row's check at once: a one-digit value raises a toast and is
        // cleared.
        rows(page).get(0).setText("2");
        assertEquals("请输入正确手机号", toast());
        assertEquals("", rows(page).get(0).getText().toString());

        page.getView().findViewById(R.id.txt_dianjikaishi).performClick();
        // The spoken digit words become the eleven digits 13811112222 in the first row.
        SpeechRecognizer.say("幺三八一一一一二二二二");
        await(() -> "13811112222".equals(rows(page).get(0).getText().toString()));
        // Filling the same number again is refused with a duplicate toast and adds no row.
        page.fillPhoneNumber("13811112222");
        assertEquals("手机号重复", toast());
        assertEquals(1, rows(page).size());

        // With one row filled, i from 1 to 29 adds 29 distinct numbers, 13900000001 to
        // 13900000029, for 30 rows in all.
        for (int i = 1; i < 30; i++) {
            page.fillPhoneNumber(String.valueOf(13900000000L + i));
        }
        assertEquals(30, rows(page).size());
        // A 31st number is refused with the limit toast, and the activity's phoneNumbers list also
        // stays at 30.
        page.fillPhoneNumber("13700000000");
        assertEquals("最多添加30个号码", toast());
        assertEquals(30, main.phoneNumbers.size());
    }

    /**
     * Waits only for the bound view holder, not for an item count as MessagesTest.row does.
     */
    static View row(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void historyResendCallAndAnotherTemplate() {
        MainTabActivity main = mainScreen("13500000004", true);
        SendSmsFragment page = smsPage(main);
        rows(page).get(0).setText("13811111111");
        page.getView().findViewById(R.id.txt_send).performClick();
        assertEquals("发送成功", toast());

        ((CallTabFragment) main.fragments[0]).getView().findViewById(R.id.iv_history).performClick();
        Intent opened = nextStarted(main);
        SmsHistoryActivity history = Robolectric.buildActivity(SmsHistoryActivity.class, opened).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_list);
        // Outside edit mode a row tap opens its bottom actions, where txt_duanxin resends to that
        // number, adding one history entry and one sent record.
        row(list, 0).performClick();
        await(() -> row(list, 0).findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.txt_duanxin).performClick();
        assertEquals("发送成功", toast());
        assertEquals(2, history(main).size());
        assertEquals(2, backend.records(backend.accounts.get("13500000004"), "sent").size());

        history.findViewById(R.id.txt_edit).performClick();
        // In edit mode each row shows a checkbox, and row 1 is selected for another template.
        await(() -> row(list, 1).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        row(list, 1).performClick();
        history.findViewById(R.id.txt_xuanmuban).performClick();
        Intent select = nextStarted(history);
        // The selected numbers reach SelectModelActivity as the phones extra.
        assertEquals(Arrays.asList("13811111111"), select.getStringArrayListExtra("phones"));
        SelectModelActivity other = Robolectric.buildActivity(SelectModelActivity.class, select).setup().get();
        other.findViewById(R.id.btn_send).performClick();
        await(other::isFinishing);
        assertEquals(3, history(main).size());
        // Returning RESULT_OK for the select intent reloads the list to three entries.
        shadowOf(history).receiveResult(select, RESULT_OK, null);
        assertEquals(3, list.getAdapter().getItemCount());

        history.findViewById(R.id.txt_edit).performClick();
        row(list, 0).performClick();
        // Deleting the one selected row leaves two history entries.
        history.findViewById(R.id.txt_shanchu).performClick();
        assertEquals(2, history(main).size());

        row(list, 0).performClick();
        history.findViewById(R.id.txt_edit).performClick();
        row(list, 0).performClick();
        await(() -> row(list, 0).findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        // The call action finishes the history screen but not the main screen, whose pad then
        // shows the number grouped 3-4-4.
        row(list, 0).findViewById(R.id.txt_dianhua).performClick();
        assertTrue(history.isFinishing());
        assertFalse(main.isFinishing());
        // back on the Call page, the pad shows the number, ready to call
        await(() -> "138 1111 1111".equals(main.phoneNumberPopup.getPhoneText()));
        // RESULT_OK for the history intent turns the pager back to page 0 and shows the number
        // pad.
        shadowOf(main).receiveResult(opened, RESULT_OK, null);
        assertEquals(0, ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.phoneNumberPopup.getVisibility());
    }

    @Test
    public void historyResendsATemplateWithoutParameters() {
        MainTabActivity main = mainScreen("13500000005", true);
        SendSmsFragment page = smsPage(main);
        rows(page).get(0).setText("13811111112");
        page.getView().findViewById(R.id.txt_send).performClick();
        assertEquals("发送成功", toast());
        List<SmsResultData> saved = history(main);
        // Empties the first entry's stored template arguments and saves the list back, so the
        // resend meets a template with no parameters.
        saved.get(0).getCallData().setArgs2(new ArrayList<String>());
        PrefUtil.putString(AppConfig.getInstance().historyKey, new Gson().toJson(saved), main);

        SmsHistoryActivity history = start(SmsHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_list);
        row(list, 0).performClick();
        await(() -> row(list, 0).findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.txt_duanxin).performClick();
        assertEquals("发送成功", toast());
    }

    /**
     * Local copy of Activity.RESULT_OK for the receiveResult calls.
     */
    private static final int RESULT_OK = android.app.Activity.RESULT_OK;
}
