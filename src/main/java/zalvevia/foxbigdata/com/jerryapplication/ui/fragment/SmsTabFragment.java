/*
 * Hosts a two-tab pager whose first page is always a ContactFragment. A QuickShoutFragment is
 * appended as the second page only when the server returns a non-empty enterprise address book for
 * the logged-in user. Tab clicks and page swipes both go through updateTabColors, so the
 * highlighted tab follows the shown page. The pager adapter is set only after the address-book
 * request answers, because the page count depends on that answer.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.data.QuickTabBean;
import zalvevia.foxbigdata.com.jerryapplication.ui.callpeople.ContactFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsTabFragment extends Fragment {
    /**
     * Backing list for TabPagerAdapter: index 0 is the contact page, and index 1 exists only after
     * a non-empty address book arrives.
     */
    public  List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    private View rootView;
    private TextView tabRight, tabRight2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused. Listeners, the fragment list and the request are
        // set up on the first call only, and later calls return the same view without adding pages
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_sms, null);
            tabRight = (TextView) rootView.findViewById(R.id.txt_tab_right);
            tabRight2 = (TextView) rootView.findViewById(R.id.txt_tab_right2);
            viewPager = (ViewPager) rootView.findViewById(R.id.sms_veiwpager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Moving to the second page hides any soft keyboard left open by the contact
                    // page.
                    if (position == 1) {// 隐藏软键盘
                        KeyboardUtil.hideKeyboard(rootView);
                    }
                    updateTabColors(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            tabRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is recolored at once; if the page actually changes, onPageSelected
                    // recolors it again with the same result.
                    updateTabColors(0);
                    viewPager.setCurrentItem(0);
                }
            });
            tabRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTabColors(1);
                    viewPager.setCurrentItem(1);
                }
            });

            fragments.add(new ContactFragment());
            loadAddressBook();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateTabColors(int position) {
        // The selected tab is black and the other gray; for example, position 1 turns tabRight
        // gray and tabRight2 black.
        tabRight.setTextColor(position == 0 ? getResources().getColor(android.R.color.black) : getResources().getColor(android.R.color.darker_gray));
        tabRight2.setTextColor(position == 1 ? getResources().getColor(android.R.color.black) : getResources().getColor(android.R.color.darker_gray));
    }

    private void loadAddressBook() {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        new ApiClient("HttpTaskKey_" + this.hashCode()).get("http://portal.example:8080/a/portal/enterpriseAddressBook/getEntAddrBook;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {

            @Override
            protected void onSuccess(String dataStr) {
                Log.e("tab =", dataStr);

                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // Only status "0" counts as success. Any other status adds no second page,
                    // leaves the second tab's visibility unchanged, and still reaches showPages
                    // below.
                    if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                        List<QuickTabBean> list = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<QuickTabBean>>() {
                        }.getType());

                        // A null or empty data array keeps the second page out and hides its tab.
                        if (list != null && list.size() > 0) {
                            fragments.add(new QuickShoutFragment());
                            tabRight2.setVisibility(View.VISIBLE);
                        } else {
                            tabRight2.setVisibility(View.GONE);
                        }

                    }
                    showPages();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailure(int status, String msg) {
                Log.e("失败", status + "*" + msg);
                // On failure the contact page is still shown, alone, with the second tab hidden.
                tabRight2.setVisibility(View.GONE);
                showPages();
            }
        });
    }

    // 通讯录页总是显示；企业通讯录页只在有企业通讯录时加入
    private void showPages() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // The contact page always receives type 0 as its argument before the adapter attaches it.
        fragments.get(0).setArguments(bundle);

        // The adapter reads fragments live, so the page count is whatever the list holds at this
        // moment: 1 or 2.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0);
    }


    /**
     * Serves pages straight from fragments by index, and getCount reports that list's size.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }
}
