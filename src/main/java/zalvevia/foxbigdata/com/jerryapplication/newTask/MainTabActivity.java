package zalvevia.foxbigdata.com.jerryapplication.newTask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.ui.BaseWrapActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;

/**
 * 首页：电话、通讯录、模板、我的 四个标签页
 */
public class MainTabActivity extends BaseWrapActivity {
    public Fragment[] fragments = new Fragment[0];
    public ViewPager viewPager;
    public List<String> phoneNumbers = new ArrayList<>();
    private TextView[] tabs;
    private View hotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        hotView = findViewById(R.id.iv_hot);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_call), (TextView) findViewById(R.id.tab_contact),
                (TextView) findViewById(R.id.tab_model), (TextView) findViewById(R.id.tab_me)};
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
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        KeyboardUtil.hideKeyboard(viewPager);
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
        phoneNumbers.clear();
        for (EditText editText : editTexts) {
            phoneNumbers.add(editText.getText().toString());
        }
    }
}
