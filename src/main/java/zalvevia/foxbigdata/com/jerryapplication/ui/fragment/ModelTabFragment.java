/*
 * Hosts a two-tab screen whose ViewPager holds ModelPhoneFragment and ModelSmsFragment. Tapping a
 * tab and swiping a page both go through highlightTab, which colors the active tab black and the
 * other dark gray. The pages array is filled when the view is first built and is then overwritten
 * with whatever the pager adapter instantiates, so refresh reaches the fragments actually
 * attached.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jietongbao.jtb.R;

public class ModelTabFragment extends Fragment {
    private View rootView;
    private TextView leftTab;
    private TextView rightTab;
    /**
     * Public so other screens can switch between the phone and SMS pages.
     */
    public ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only once; later calls return the cached view with its pager and pages.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_model, null);
            leftTab = (TextView) rootView.findViewById(R.id.txt_tab_left);
            rightTab = (TextView) rootView.findViewById(R.id.txt_tab_right);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    highlightTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            leftTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlighted directly because ViewPager calls onPageSelected only when the
                    // page actually changes, so tapping the tab already shown would not recolor
                    // it.
                    highlightTab(0);
                    viewPager.setCurrentItem(0);
                }
            });
            rightTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(1);
                    viewPager.setCurrentItem(1);
                }
            });

            pages[0] = new ModelPhoneFragment();
            pages[1] = new ModelSmsFragment();
            viewPager.setAdapter(new ModelTabPagerAdapter(getChildFragmentManager()));
            viewPager.setCurrentItem(0);
        }
        return rootView;
    }

    private void highlightTab(int position) {
        leftTab.setTextColor(position == 0 ? getResources().getColor(android.R.color.black) : getResources().getColor(android.R.color.darker_gray));
        rightTab.setTextColor(position == 1 ? getResources().getColor(android.R.color.black) : getResources().getColor(android.R.color.darker_gray));
    }

    /**
     * Index 0 holds the phone page and index 1 the SMS page, and getItem returns these entries.
     */
    private Fragment[] pages = new Fragment[2];

    class ModelTabPagerAdapter extends FragmentPagerAdapter {
        public ModelTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        // a recreated screen gets back the pages that its fragment manager restored
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Storing the result keeps the array pointing at the fragment the pager shows, whether
            // getItem made it or the fragment manager found it.
            pages[position] = (Fragment) super.instantiateItem(container, position);
            return pages[position];
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the length of pages.
            return 2;
        }


    }

    /**
     * Needs onCreateView to have run first; until then both entries are null.
     */
    public void refresh() {
        ((ModelPhoneFragment)pages[0]).refresh();
        ((ModelSmsFragment)pages[1]).refresh();
    }
}
