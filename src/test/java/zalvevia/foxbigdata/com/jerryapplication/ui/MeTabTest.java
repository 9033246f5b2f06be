/*
 * Drives the Me tab and the company screens through real activities under Robolectric, using
 * AppTest's helpers to start screens, wait, settle and read the next started intent. Each test
 * makes its own account by phone number, so its backend records stay apart. text reads a
 * TextView's string, and choose taps an item in the newest list dialog. The join test walks the
 * company, branch and site pickers, which depend on one another, and then reads the pending
 * application row. The switch test checks the prefix that is both held in the shared AppConfig and
 * saved in preferences, and clears it at the end.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab and company membership: join, switch, application status. */
public class MeTabTest extends AppTest {

    /**
     * Casts without checking, so the id must name a TextView inside root, or the call throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheAccount() {
        // With the second argument true this account later shows 30 days;
        // newAccountHasNoMembership passes false and sees 0.
        MainTabActivity main = mainScreen("13200000001", true);
        main.findViewById(R.id.tab_me).performClick();
        // Slot 3 of the activity's fragments array holds the Me tab's fragment; its view is read
        // after the tab click.
        View me = main.fragments[3].getView();
        // The day count, the identity label and the red dot fill in later, so this polls for all
        // three before anything is asserted.
        await(() -> text(me, R.id.txt_day).equals("30") && text(me, R.id.txt_identify).length() > 0
                && me.findViewById(R.id.iv_hot_right).getVisibility() == View.VISIBLE);
        assertEquals("测试0001", text(me, R.id.txt_name));
        assertEquals("手机号:13200000001", text(me, R.id.txt_phone));
        assertEquals("天", text(me, R.id.txt_day2));
        // Compared as resolved ARGB ints: the day count must use the platform's holo orange.
        assertEquals(main.getResources().getColor(android.R.color.holo_orange_light), ((TextView) me.findViewById(R.id.txt_day)).getCurrentTextColor());
        assertEquals("未认证", text(me, R.id.txt_identify));
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_xufei).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_message_audio).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_hot).getVisibility());

        // nextStarted pops one started intent, so each row click is checked against its own
        // intent.
        me.findViewById(R.id.rl_enter).performClick();
        assertEquals(RegisterCompanyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        idle();
        me.findViewById(R.id.rl_renzheng).performClick();
        assertEquals("zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage.IdentifyActivity", nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void newAccountHasNoMembership() {
        MainTabActivity main = mainScreen("13200000002", false);
        View me = main.fragments[3].getView();
        // The identity label is polled only as the sign that the account data has loaded, before
        // the zero day count is read.
        await(() -> text(me, R.id.txt_identify).length() > 0);
        assertEquals("0", text(me, R.id.txt_day));
    }

    /**
     * Taps the item at index in the latest dialog, using index as both position and id, then
     * settles so the screen reacts before the next step; the latest dialog must be an AlertDialog
     * with a list.
     */
    static void choose(int index) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        settle();
    }

    @Test
    public void joinACompanyAndSeeTheApplicationWaiting() {
        newAccount("13200000003", "123456");
        login("13200000003", "123456");
        RegisterCompanyActivity join = start(RegisterCompanyActivity.class);
        settle();
        // The company is picked first and settled, so the branch list for that company is there
        // when its picker opens.
        join.findViewById(R.id.txt_company_first).performClick();
        choose(0);
        settle();
        join.findViewById(R.id.txt_company).performClick();
        choose(1);
        join.findViewById(R.id.txt_zhandian).performClick();
        choose(0);
        assertEquals("阳光教育上海分公司", text(join.getWindow().getDecorView(), R.id.txt_company));
        assertEquals("浦东站", text(join.getWindow().getDecorView(), R.id.txt_zhandian));
        // another branch drops the site, another company the branch
        join.findViewById(R.id.txt_company).performClick();
        choose(0);
        assertEquals("选择站点", text(join.getWindow().getDecorView(), R.id.txt_zhandian));
        join.findViewById(R.id.txt_company_first).performClick();
        choose(0);
        assertEquals("选择分公司", text(join.getWindow().getDecorView(), R.id.txt_company));
        // Branch and site are picked again after the resets, so the submitted application carries
        // the full chain and a job number.
        join.findViewById(R.id.txt_company).performClick();
        choose(1);
        join.findViewById(R.id.txt_zhandian).performClick();
        choose(0);
        type(join, R.id.et_gonghao, "A001");
        join.findViewById(R.id.bt_submit).performClick();
        assertEquals("申请成功，等待审核", toast());
        assertTrue(join.isFinishing());

        CompanyStatusActivity status = start(CompanyStatusActivity.class);
        RecyclerView list = status.findViewById(R.id.rv_list);
        // findViewHolderForAdapterPosition returns null for a row not yet bound, so this waits for
        // both the count and the holder.
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阳光教育集团", text(row, R.id.txt_company));
        assertEquals("等待审核", text(row, R.id.txt_status));
        // The waiting row's background must be a ColorDrawable of opaque 0xFFFFCC00, or the cast
        // throws.
        assertEquals(0xFFFFCC00, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void switchCompanyLogsInAgainUnderItsPrefix() {
        login();
        // SetActivity provides a context for PrefUtil; the company key is stored before the switch
        // screen starts.
        Activity app = start(SetActivity.class);
        PrefUtil.putString("company", "kuaida", app);
        CompanySwitchActivity change = start(CompanySwitchActivity.class);
        RecyclerView list = change.findViewById(R.id.rv_list);
        // Two companies are listed; the first row's name is read and the second row is tapped.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("快达物流", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_name));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        change.findViewById(R.id.txt_switch).performClick();
        await(change::isFinishing);
        // The new prefix is the saved company key followed by 13912345678, for example "yangguang"
        // + "13912345678".
        assertEquals("yangguang13912345678", AppConfig.getInstance().prefix);
        assertEquals("yangguang13912345678", PrefUtil.getString("configname", change));
        assertEquals("yangguang", PrefUtil.getString("company", change));
        // AppConfig is a shared singleton, so the prefix is cleared to keep later tests from
        // running under this one.
        AppConfig.getInstance().prefix = "";
    }
}
