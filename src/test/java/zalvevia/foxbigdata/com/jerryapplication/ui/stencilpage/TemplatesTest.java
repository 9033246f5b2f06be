/*
 * Robolectric tests of the templates tab of MainTabActivity: the phone template list, the SMS
 * template cards and the DianHuaEditActivity and DuanXinEditActivity parameter editors. Each test
 * starts from its own phone number. The helpers page, editor and text find the tab's child
 * fragments, start an editor from a template, and read a TextView. Results are checked through
 * MyApp's current phone call and SMS, its stored lists, and the pages of the CallTabFragment at
 * main.fragments[0].
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CompanySelectActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.CallTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.ModelPhoneFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.ModelSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.ModelTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The templates tab: phone and SMS templates and the parameter editor. */
public class TemplatesTest extends AppTest {

    /**
     * Looks through the child fragments of the ModelTabFragment at index 2 of main.fragments and
     * returns the first one of the given class. If none is attached, the AssertionError, which
     * carries the class, fails the test.
     */
    static <T extends Fragment> T page(MainTabActivity main, Class<T> type) {
        for (Fragment fragment : ((ModelTabFragment) main.fragments[2]).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Builds the editor with the template under "data" and the kind under "type" (0 for a phone
     * template, 1 for an SMS one, as the clicks below show). It returns only after tv_gongsiname
     * has text, so callers see the editor once it has filled the company name.
     */
    static DianHuaEditActivity editor(MainTabActivity main, PhoneCallData template, int type) {
        DianHuaEditActivity editor = Robolectric.buildActivity(DianHuaEditActivity.class,
                new Intent(main, DianHuaEditActivity.class).putExtra("data", template).putExtra("type", type)).setup().get();
        await(() -> text(editor, R.id.tv_gongsiname).length() > 0);
        return editor;
    }

    /**
     * A missing id gives null from findViewById, and a view that is not a TextView fails the cast,
     * so either throws here.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneTemplatesAndTheEditorMakeTheCurrentTemplate() {
        MainTabActivity main = mainScreen("13400000001", false);
        ListView list = page(main, ModelPhoneFragment.class).getView().findViewById(R.id.model_list);
        // The list must hold the two phone templates, and the first one must already be the
        // current phone call.
        await(() -> list.getAdapter().getCount() == 2);
        PhoneCallData first = (PhoneCallData) list.getAdapter().getItem(0);
        assertEquals(MyApp.getInstance().getCurrentPhoneCall().getId(), first.getId());
        // The second template has no saved parameters, so choosing it gives the not-edited toast
        // instead of making it current.
        list.getAdapter().getView(1, null, list).findViewById(R.id.topLayout).performClick();
        assertEquals("该模板暂未编辑，请编辑后重试", toast());

        // nextStarted only hands back the recorded intent. The test then builds the editor itself
        // from that intent's parcelable data, and the type 0 in it marks a phone template.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llay_edit).performClick();
        Intent edit = nextStarted(main);
        assertEquals(0, edit.getIntExtra("type", -1));
        DianHuaEditActivity editor = editor(main, edit.getParcelableExtra("data"), 0);
        assertEquals("教育培训", text(editor, R.id.tv_gongsiType));
        assertEquals("启明培训学校", text(editor, R.id.tv_gongsiname));
        // The typed name fills its gap in the tv_template1 preview straight away.
        type(editor, R.id.et_neirong1, "李雷");
        assertEquals("您好，我是启明培训学校的李雷，稍后给您来电，请注意接听。", text(editor, R.id.tv_template1));

        editor.findViewById(R.id.rl_type2).performClick();
        Intent select = nextStarted(editor);
        assertEquals(CompanySelectActivity.class.getName(), select.getComponent().getClassName());
        // receiveResult plays back the picker's RESULT_OK with the chosen company under "text".
        // The preview must swap the company and keep the typed name.
        shadowOf(editor).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("text", "阳光教育"));
        assertEquals("您好，我是阳光教育的李雷，稍后给您来电，请注意接听。", text(editor, R.id.tv_template1));

        // After txt_use, args2 holds the company, then the name, then "edu", which was never typed
        // here. The template goes to page 0 of the call tab, and the view pager returns to its
        // first page.
        editor.findViewById(R.id.txt_use).performClick();
        await(() -> MyApp.getInstance().getCurrentPhoneCall().getArgs2() != null);
        assertEquals(Arrays.asList("阳光教育", "李雷", "edu"), MyApp.getInstance().getCurrentPhoneCall().getArgs2());
        assertEquals("您好，我是阳光教育的李雷，稍后给您来电，请注意接听。", ((TextView) ((CallTabFragment) main.fragments[0])
                .fragments.get(0).getView().findViewById(R.id.model_txt)).getText().toString());
        assertEquals(0, main.viewPager.getCurrentItem());
        // the stored list has the edit too
        assertEquals(Arrays.asList("阳光教育", "李雷", "edu"), MyApp.getInstance().getPhoneList(main).get(0).getArgs2());
        // reopened, the editor keeps the company type and its company picker opens
        DianHuaEditActivity again = editor(main, MyApp.getInstance().getCurrentPhoneCall(), 0);
        // The reopened editor must still show the company type it had saved.
        settle();
        assertEquals("教育培训", text(again, R.id.tv_gongsiType));
        again.findViewById(R.id.rl_type2).performClick();
        // Building the picker from the intent that rl_type2 started checks that the picker still
        // sets up on a second visit.
        Robolectric.buildActivity(CompanySelectActivity.class, nextStarted(again)).setup();
        // a template that names its parameters in another order gets the saved values back into their own fields
        PhoneCallData reordered = MyApp.getInstance().getCurrentPhoneCall();
        // Setting the private parameterName field puts the name before the company. The saved
        // values must still land by name: the company in tv_gongsiname and the name in
        // et_neirong1.
        ReflectionHelpers.setField(reordered, "parameterName", "姓名;公司名称");
        DianHuaEditActivity third = editor(main, reordered, 0);
        assertEquals("阳光教育", text(third, R.id.tv_gongsiname));
        assertEquals("李雷", text(third, R.id.et_neirong1));
    }

    @Test
    public void smsTemplateSetsAddUseAndDelete() {
        MainTabActivity main = mainScreen("13400000002", false);
        RecyclerView cards = page(main, ModelSmsFragment.class).getView().findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition gives null until position 0 is laid out, so the
        // condition waits for both the count and the bound holder.
        await(() -> cards.getAdapter().getItemCount() == 2 && cards.findViewHolderForAdapterPosition(0) != null);
        // The plus button on the first card starts the editor with type 1, the SMS kind.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jiahao).performClick();
        assertEquals(1, nextStarted(main).getIntExtra("type", -1));

        // The "savesms" broadcast carries an id, content and args, as the editor's save would. It
        // adds one parameter set to the first card.
        Intent save = new Intent("savesms").putExtra("id", "S2001").putExtra("content", "【示例公司】尊敬的客户，八折")
                .putStringArrayListExtra("args", new ArrayList<>(Arrays.asList("示例公司", "八折")));
        main.sendBroadcast(save);
        await(() -> sets(cards).getChildCount() == 1);
        // Sending the same args again gives the duplicate-parameters toast, and the card still
        // holds one set.
        main.sendBroadcast(save);
        assertEquals("模板参数重复", toast());
        assertEquals(1, sets(cards).getChildCount());

        // Clicking the set makes it the current SMS. The call tab moves to page 1, which shows the
        // same content.
        sets(cards).getChildAt(0).performClick();
        assertEquals("【示例公司】尊敬的客户，八折", MyApp.getInstance().getCurrentSms().getShowContent());
        await(() -> ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem() == 1);
        assertEquals("【示例公司】尊敬的客户，八折", ((TextView) ((CallTabFragment) main.fragments[0]).fragments.get(1)
                .getView().findViewById(R.id.txt_model)).getText().toString());

        // ivDelete alone removes nothing. The set row stays until rb_left in that row is clicked,
        // and then the stored SMS list has no linked args.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        await(() -> sets(cards).getChildCount() == 1 && ((TextView) ((ViewGroup) sets(cards).getChildAt(0).findViewById(R.id.ll_args)).getChildAt(0)) != null);
        sets(cards).getChildAt(0).findViewById(R.id.rb_left).performClick();
        await(() -> sets(cards).getChildCount() == 0);
        assertTrue(MyApp.getInstance().getSmsList(main).get(0).getLinkArgs().isEmpty());
    }

    /**
     * ll_more inside card 0's item view holds one child per saved parameter set.
     */
    static ViewGroup sets(RecyclerView cards) {
        return cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_more);
    }

    @Test
    public void testButtonsMeetTheMembershipCheck() {
        MainTabActivity main = mainScreen("13400000003", false);
        // tested before the current templates have saved values
        DianHuaEditActivity phone = editor(main, MyApp.getInstance().getCurrentPhoneCall(), 0);
        type(phone, R.id.et_neirong1, "张三");
        // without the call permission nothing is sent until it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        phone.findViewById(R.id.txt_test).performClick();
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - start > 500);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not call onRequestPermissionsResult by itself, so the test sends it
        // with request code 1. The expired-membership toast and the "firstdialog" fragment must
        // follow.
        phone.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("您的会员已过期，请续费后使用！", toast());
        await(() -> phone.getSupportFragmentManager().findFragmentByTag("firstdialog") != null);

        await(() -> MyApp.getInstance().getCurrentSms() != null);
        DianHuaEditActivity sms = editor(main, MyApp.getInstance().getCurrentSms(), 1);
        type(sms, R.id.et_neirong2, "八折");
        sms.findViewById(R.id.txt_test).performClick();
        // An SMS template without saved args gives the "please edit the template" toast.
        assertEquals("请编辑模板", toast());
        // The "usesms" broadcast gives the current SMS its args. After that, the test button
        // reaches the balance check and gives the low-balance toast.
        main.sendBroadcast(new Intent("usesms").putExtra("id", "S2001").putExtra("content", "【示例公司】尊敬的客户，八折")
                .putStringArrayListExtra("args", new ArrayList<>(Arrays.asList("示例公司", "八折"))));
        await(() -> MyApp.getInstance().getCurrentSms().getArgs2() != null);
        sms.findViewById(R.id.txt_test).performClick();
        assertEquals("短信余额不足，请续费后使用", toast());
    }

    @Test
    public void smsEditorCountsThePhoneOnceAndWantsTheName() {
        mainScreen("13400000005", false);
        await(() -> MyApp.getInstance().getCurrentSms() != null);
        DuanXinEditActivity editor = Robolectric.buildActivity(DuanXinEditActivity.class,
                new Intent().putExtra("data", MyApp.getInstance().getCurrentSms())).setup().get();
        EditText phone = editor.findViewById(R.id.et_phone);
        // All 25 characters stay, so the phone field is not capped at a phone number's length.
        phone.setText("1234567890123456789012345");
        assertEquals(25, phone.length());
        // no company picked: the name is empty, and nothing is saved
        ViewGroup content = editor.findViewById(R.id.myll_content);
        // Every EditText among the content views gets "八折". Saving still leaves the editor open,
        // because no company was picked and the name is empty.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) {
                ((EditText) content.getChildAt(i)).setText("八折");
            }
        }
        editor.findViewById(R.id.txt_save).performClick();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aRecreatedScreenRefreshesThePagesItShows() {
        newAccount("13400000006", "123456");
        login("13400000006", "123456");
        // setup and settle come before recreate, so the recreated screen rebuilds fragments that
        // had already loaded.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        screen.recreate();
        MainTabActivity main = screen.get();
        // The first page of the call tab must have a view again after recreation.
        assertNotNull(((CallTabFragment) main.fragments[0]).fragments.get(0).getView());
        ((ModelTabFragment) main.fragments[2]).refresh();
        ListView list = page(main, ModelPhoneFragment.class).getView().findViewById(R.id.model_list);
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void leavingWithChangesOffersToSave() {
        MainTabActivity main = mainScreen("13400000004", false);
        DianHuaEditActivity editor = editor(main, MyApp.getInstance().getCurrentPhoneCall(), 0);
        type(editor, R.id.et_neirong1, "韩梅梅");
        // Going back with an unsaved name shows a dialog with tv_sure. Confirming saves, finishes
        // the editor, and updates the first row's show content.
        editor.findViewById(R.id.iv_back).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertNotNull(save.findViewById(R.id.tv_sure));
        save.findViewById(R.id.tv_sure).performClick();
        assertTrue(editor.isFinishing());
        ListView list = page(main, ModelPhoneFragment.class).getView().findViewById(R.id.model_list);
        await(() -> "您好，我是启明培训学校的韩梅梅，稍后给您来电，请注意接听。".equals(((PhoneCallData) list.getAdapter().getItem(0)).getShowContent()));
    }
}
