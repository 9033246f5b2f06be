/*
 * Robolectric tests that drive the contacts tab of the main screen through its views. Both tests
 * start from mainScreen, which comes from AppTest. They reach the pages held by the second
 * main-tab fragment through page, which waits until the page is added and has a view. List
 * contents are read through shown and row, which bind fresh view holders instead of reading
 * laid-out children, so every adapter position is seen whether or not it is on screen. The first
 * test seeds the contacts provider through Table before the screen starts; the second uses the
 * quick-shout book and paid order kept by the backend fixture.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.DialDetailsActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SendSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.CallTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.CallTest;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.QuickShoutFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.SmsTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.widget.CallSwitchPop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab: the phone's contacts by pinyin, and the quick-shout enterprise address book. */
public class ContactsTest extends AppTest {

    /**
     * Searches the child fragment manager of main.fragments[1], cast to SmsTabFragment. It waits
     * on both the fragment and its view because callers chain getView().findViewById at once, and
     * a page with no view yet would throw there.
     */
    static <T extends Fragment> T page(MainTabActivity main, Class<T> type) {
        FragmentManager pages = ((SmsTabFragment) main.fragments[1]).getChildFragmentManager();
        await(() -> find(pages, type) != null && find(pages, type).getView() != null);
        return find(pages, type);
    }

    /**
     * Returns the first added fragment that is an instance of type, so a subclass matches too;
     * returns null when none matches or nothing is added, which page treats as not ready yet.
     */
    static <T extends Fragment> T find(FragmentManager pages, Class<T> type) {
        for (Fragment fragment : pages.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * For every adapter position it creates a holder of view type 0, binds it and reads the text
     * of textId. The result is the adapter's data in adapter order, whatever is laid out. It
     * assumes every row uses view type 0 and has a TextView with that id.
     */
    static List<String> shown(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Binds one position the same way shown does; the returned view carries the listeners the
     * adapter attached while binding, so performClick on it or its children runs the adapter's
     * handlers.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void contactsByPinyinSearchSideBarAndPopup() {
        // Four contacts in unsorted order, with numbers in three formats: dashes, a +86 prefix
        // with spaces, and plain digits.
        Table.put(ContactsContract.AUTHORITY, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, new Object[]{"张伟", "138-1111-0011"},
                new Object[]{"李娜", "+86 138 1111 0022"}, new Object[]{"Anna", "13811110033"}, new Object[]{"赵磊", "13811110044"});
        MainTabActivity main = mainScreen("13300000001", false);
        ContactFragment contacts = page(main, ContactFragment.class);
        RecyclerView list = contacts.getView().findViewById(R.id.rv_userList);
        await(() -> list.getAdapter().getItemCount() == 4);
        // The Latin name sorts first, then the Chinese names in pinyin order: li, zhang, zhao.
        assertEquals(Arrays.asList("Anna", "李娜", "张伟", "赵磊"), shown(list, R.id.tv_userName));
        // a later refresh replaces the list, it doesn't add to it
        main.sendBroadcast(new Intent("refreshContacts"));
        // Runs the broadcast's queued main-looper work, so the count check below sees the
        // refreshed list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 1 is 李娜, the first name under its letter, so its row carries the section header L.
        assertEquals("L", ((TextView) row(list, 1).findViewById(R.id.tv_head)).getText().toString());

        EditText search = contacts.getView().findViewById(R.id.et_search);
        // "zh" matches 张伟 and 赵磊 by their pinyin (zhang, zhao) but not li; the next query shows a
        // Chinese character matches the name itself.
        search.setText("zh");
        assertEquals(Arrays.asList("张伟", "赵磊"), shown(list, R.id.tv_userName));
        search.setText("娜");
        assertEquals(Arrays.asList("李娜"), shown(list, R.id.tv_userName));
        // Clearing the search restores the full list, so rows 1 and 2 below index the unfiltered
        // order.
        search.setText("");

        View sideBar = contacts.getView().findViewById(R.id.sideBar);
        // Aims at the middle of the second-to-last letter cell. With n letters over height h, each
        // cell is h/n tall, and (n - 1.5) * h / n lies halfway into cell n - 2. For example, 10
        // letters over 500 px gives 50 px cells and y = 425, inside cell 8 (400 to 450).
        float zRow = sideBar.getHeight() * (SideBar.LETTERS.length - 1.5f) / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, zRow, 0));
        assertEquals("Z", ((TextView) contacts.getView().findViewById(R.id.tv_hint)).getText().toString());
        // Lifting the finger hides the letter hint again.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, zRow, 0));
        assertEquals(View.GONE, contacts.getView().findViewById(R.id.tv_hint).getVisibility());

        // Row 2 is 张伟 on 138-1111-0011; mode 1 puts the number on the dial pad, which shows it in
        // 3-4-4 groups.
        row(list, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mode_1).performClick();
        await(() -> "138 1111 0011".equals(main.phoneNumberPopup.getPhoneText()));
        // Row 1 is 李娜; mode 2 switches the call tab to its SMS page, and the number arrives there
        // without the +86 prefix and without spaces.
        row(list, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mode_2).performClick();
        SendSmsFragment sms = (SendSmsFragment) ((CallTabFragment) main.fragments[0]).fragments.get(1);
        await(() -> ((CallTabFragment) main.fragments[0]).viewPager.getCurrentItem() == 1);
        assertEquals("13811110022", ((EditText) sms.getView().findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void quickShoutBooksFiltersAndCalls() {
        // No contacts are seeded here; the quick-shout book comes from the backend fixture for
        // this account.
        MainTabActivity main = mainScreen("13300000002", false);
        QuickShoutFragment shout = page(main, QuickShoutFragment.class);
        GridView tabs = shout.getView().findViewById(R.id.mGridview);
        // The account has two enterprise books, one grid tab each.
        assertEquals(2, tabs.getAdapter().getCount());
        RecyclerView phones = shout.getView().findViewById(R.id.rv_phone);
        await(() -> phones.getAdapter() != null && phones.getAdapter().getItemCount() == 3);
        // Rows are ordered by the pinyin of the names (li, wang, zhao), not by number.
        assertEquals(Arrays.asList("李强 13811110002", "王芳 13811110001", "赵敏 13811110003"), shown(phones, R.id.tv_mobile));
        // Tapping a row with no paid order opens the "firstdialog" pop instead of calling. The
        // backend then records a paid order for the account, so the same tap below places the
        // call.
        row(phones, 0).findViewById(R.id.llay_item).performClick();
        await(() -> shout.getFragmentManager().findFragmentByTag("firstdialog") != null);
        backend.paid(backend.order("13300000002", "G30", "1"));

        row(phones, 0).findViewById(R.id.llay_item).performClick();
        assertEquals("tel:13811110002", nextStarted(main).getDataString());
        // the second row of the "not called" filter is the third contact
        shout.getView().findViewById(R.id.tv_tab2).performClick();
        // The 李强 row, just called, drops out of this filter.
        assertEquals(Arrays.asList("王芳 13811110001", "赵敏 13811110003"), shown(phones, R.id.tv_mobile));
        row(phones, 1).findViewById(R.id.llay_item).performClick();
        Intent call = nextStarted(main);
        assertEquals("tel:13811110003", call.getDataString());
        // an answered call to another number doesn't count for the row dialled
        boolean[] counted = {false};
        // Flags any full refresh, so each await below waits for the adapter to reload after a call
        // ends.
        phones.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counted[0] = true;
            }
        });
        // The call is to a number not in the book: the refresh still fires, but, as the tab3
        // counts show, nothing is credited to a row.
        CallTest.lastCallLasted("13800000000", 30);
        CallTest.phoneCall(main, "13800000000");
        await(() -> counted[0]);
        counted[0] = false;
        // A 30-second call to the row dialled earlier, which counts as both dialled and answered.
        CallTest.lastCallLasted("13811110003", 30);
        CallTest.phoneCall(main, "13811110003");
        await(() -> counted[0]);
        shout.getView().findViewById(R.id.tv_tab3).performClick();
        // Taps tab3 again on every poll until the filter yields exactly one row. This way the
        // result doesn't depend on whether the post-call refresh lands before or after the first
        // tap.
        await(() -> {
            shout.getView().findViewById(R.id.tv_tab3).performClick();
            return phones.getAdapter().getItemCount() == 1;
        });
        // One dial and one answer: the call to 13800000000 added nothing.
        assertEquals(Arrays.asList("拨打次数1"), shown(phones, R.id.tv_tonumber));
        assertEquals(Arrays.asList("接通次数1"), shown(phones, R.id.tv_botong_number));

        // The call icon opens DialDetailsActivity for this number, listing the single answered
        // call.
        row(phones, 0).findViewById(R.id.callicon).performClick();
        DialDetailsActivity details = Robolectric.buildActivity(DialDetailsActivity.class, nextStarted(main)).setup().get();
        RecyclerView calls = details.findViewById(R.id.mRecyclerview);
        await(() -> calls.getAdapter() != null);
        assertEquals(1, calls.getAdapter().getItemCount());
    }
}
