/*
 * Shows company names in groups and returns the tapped one to the caller. start packs the group
 * list into the intent and launches this activity for a result. onCreate reads the list back, and
 * addGroup inflates one titled grid per group into llContent, each backed by a CompanyListAdapter
 * over that group's names. Tapping a cell sets RESULT_OK with the chosen name under "text" and
 * finishes.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.CompanySunEntry;

public class CompanySelectActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    ScrollView rvList;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private ArrayList<CompanySunEntry> groups;

    /**
     * The context must be an Activity, because it is cast to one to call startActivityForResult.
     * The caller gets the result in onActivityResult with request code 121.
     */
    public static void start(Context context, ArrayList<CompanySunEntry> data) {
        Intent starter = new Intent(context, CompanySelectActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        starter.putExtras(b);
        ((Activity)context).startActivityForResult(starter, 121);
    }

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_select);
        ButterKnife.bind(this);

        groups = (ArrayList<CompanySunEntry>)getIntent().getExtras().getSerializable("data");

        // Groups are added in list order, so they appear top to bottom as received.
        for(int i=0;i<groups.size(); i++) {
            addGroup(groups.get(i));
        }
    }

    private void addGroup(final CompanySunEntry group) {
        // Inflated with a null parent, so layout params on the item's root are not applied when
        // addView attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_company_sun, null);

        TextView textTitle = view.findViewById(R.id.title);
        GridView gridview = view.findViewById(R.id.gridview);

        textTitle.setText(group.getGroup());

        gridview.setAdapter(new CompanyListAdapter(group.getCompanyList()));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the same list the adapter displays, so the returned string is
                // exactly the tapped cell's text.
                intent.putExtra("text", group.getCompanyList().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        llContent.addView(view);
    }

    class CompanyListAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<>();
        public CompanyListAdapter(List<String> data) {
            // The list passed in is used as it is, without copying, replacing the initial empty
            // list.
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh view and ignores convertView, so cells are not reused
            // while scrolling.
            View view = LayoutInflater.from(CompanySelectActivity.this).inflate(R.layout.item_text, null);
            TextView textTitle = view.findViewById(R.id.textview);
            textTitle.setText(items.get(position));
            return view;
        }
    }
}
