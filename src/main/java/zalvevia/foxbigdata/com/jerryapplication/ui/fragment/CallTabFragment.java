/*
 * Shows a pager with a call page at index 0 and a send-SMS page at index 1 under a row of tab
 * labels. Whether a page is reached by swiping or by tapping a label, it keeps the label colours,
 * the history button, the soft keyboard and the host activity's phone number popup in step. The
 * fragments list is shared with the adapter, and listeners reach the live pages through it by
 * position. Leaving the call page clears its search, and returning to it pauses listening on the
 * SMS page.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SendSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.ui.SmsHistoryActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.views.CustomViewPager;

public class CallTabFragment extends Fragment {

    private TextView tabLeft, tabRight, tabThird;
    public CustomViewPager viewPager;
    private View rootView;
    ImageView historyButton;

    /**
     * Pages in pager order. Index 0 must be a CallFragment and index 1 a SendSmsFragment, because
     * the listeners below cast by position.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call and reused after that. So the
        // fragments list is filled only once and never gains duplicate pages.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_call_tab, null);
            tabLeft = (TextView) rootView.findViewById(R.id.txt_tab_left);
            tabRight = (TextView) rootView.findViewById(R.id.txt_tab_right);
            tabThird = (TextView) rootView.findViewById(R.id.txt_tab_right2);

            historyButton = (ImageView) rootView.findViewById(R.id.iv_history);
            tabLeft.setText("电话");
            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity starts this screen, so request code 234 comes back to the
                    // activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(new Intent(getContext(), SmsHistoryActivity.class), 234);
                }
            });

            viewPager = (CustomViewPager) rootView.findViewById(R.id.veiwpager);

            // Runs for swipes and also for setCurrentItem calls that change the page, so the
            // housekeeping here repeats what the tab handlers do.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    KeyboardUtil.hideKeyboard(rootView);
                    // Any page other than the call page clears the call page's search.
                    if (position != 0) {
                        ((CallFragment) fragments.get(0)).clearSearch();
                    }
                    ((MainTabActivity) getActivity()).phoneNumberPopup.setVisibility(View.GONE);
                    // The history button is shown only on page 1.
                    if (position == 1) {
                        historyButton.setVisibility(View.VISIBLE);
                    } else {
                        historyButton.setVisibility(View.GONE);
                    }
                    updateTabColors(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The tab handlers update the UI themselves because setCurrentItem on the page already
            // shown does not fire onPageSelected.
            tabLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyButton.setVisibility(View.GONE);
                    updateTabColors(0);
                    viewPager.setCurrentItem(0);
                    KeyboardUtil.hideKeyboard(rootView);
                    ((CallFragment) fragments.get(0)).clearSearch();
                    ((MainTabActivity) getActivity()).phoneNumberPopup.setVisibility(View.GONE);
                }
            });
            tabRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyButton.setVisibility(View.VISIBLE);
                    updateTabColors(1);
                    viewPager.setCurrentItem(1);
                    ((CallFragment) fragments.get(0)).clearSearch();
                    ((MainTabActivity) getActivity()).phoneNumberPopup.setVisibility(View.GONE);
                    KeyboardUtil.hideKeyboard(rootView);
                }
            });
            tabThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTabColors(2);
                    viewPager.setCurrentItem(2);
                    KeyboardUtil.hideKeyboard(rootView);
                    ((CallFragment) fragments.get(0)).clearSearch();
                    ((MainTabActivity) getActivity()).phoneNumberPopup.setVisibility(View.GONE);
                }
            });
            // This order fixes the positions that the casts here and in updateTabColors rely on.
            fragments.add(new CallFragment());
            fragments.add(new SendSmsFragment());

            // The child fragment manager ties the pages' lifecycle to this fragment.
            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Gives the label at position the dark colour and greys the others. For example, position 1
     * makes tabRight tv_272727, and tabLeft and tabThird tv_979797. Position 0 also pauses
     * listening on the page at index 1.
     */
    private void updateTabColors(int position) {
        tabLeft.setTextColor(position == 0 ? getResources().getColor(R.color.tv_272727) : getResources().getColor(R.color.tv_979797));
        tabRight.setTextColor(position == 1 ? getResources().getColor(R.color.tv_272727) : getResources().getColor(R.color.tv_979797));
        tabThird.setTextColor(position == 2 ? getResources().getColor(R.color.tv_272727) : getResources().getColor(R.color.tv_979797));
        if (position == 0) {
            ((SendSmsFragment) fragments.get(1)).pauseListening();
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // a recreated screen gets back the pages that its fragment manager restored
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Writing the instance that super returns back into the list keeps the casts by index
            // pointed at attached fragments, not at the unused originals.
            fragments.set(position, (Fragment) super.instantiateItem(container, position));
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so there are two pages.
            return fragments.size();
        }
    }
}
