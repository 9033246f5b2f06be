/*
 * Shows the user's custom call-record tags in a list and lets the user add tags, delete them and
 * switch a delete mode on or off. After every change the tags are read again from MyApp, the first
 * stored entry is dropped, and the adapter receives the fresh list. Each change also sends an
 * updateTag broadcast. The adapter reports deletions back through onDelete, and the add popup
 * writes through the same MyApp calls.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codingending.popuplayout.PopupLayout;
import com.jietongbao.jtb.R;

import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.adapter.CustomTagAdapter;
import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordEntry;

public class CustomTagActivity extends BaseActivity implements CustomTagAdapter.OnDeleteListener {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListview)
    ListView mListview;
    @BindView(R.id.llay_add)
    LinearLayout llayAdd;
    @BindView(R.id.tv_menu_b)
    TextView tvMenu;
    Context context;
    CustomTagAdapter adapter;
    List<CallRecordEntry> tags;
    /**
     * Flipped by the manage menu; it starts false, so the list opens without delete mode.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_tag);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        context = this;
        tvTitle.setText("自定义电话标签");
        tvMenu.setText("管理");
        tvMenu.setVisibility(View.VISIBLE);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tags = MyApp.getInstance().getCallRecordTags(context);
        // The first stored tag is never shown, so list positions here are one less than in the
        // stored list. The stored list must hold at least one entry, or remove(0) throws.
        tags.remove(0);
        adapter = new CustomTagAdapter(context, tags);
        adapter.setOnDeleteListener(this);
        mListview.setAdapter(adapter);
        llayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shown tags are counted. With three shown, 3 > 3 is false and the popup
                // opens. With four shown, adding is refused with a toast.
                if (tags.size() > 3) {
                    Toast.makeText(context, "最多添加四个标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAddTagPopup();
            }
        });
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                adapter.setDeleteMode(editMode);
            }
        });
    }

    @Override
    public void onDelete(int pos) {
        // Deleting the last shown tag is refused: with one tag shown, size 1 fails the first test
        // and a toast appears. pos is the adapter position and is passed to MyApp unchanged.
        if (tags.size() > 1 && tags.size() > pos) {
            MyApp.getInstance().updateCallRecordTag(context, "", false, pos);
            // The list is read again and trimmed instead of removing pos locally, so the list
            // matches what MyApp now holds.
            tags = MyApp.getInstance().getCallRecordTags(context);
            tags.remove(0);
            adapter.setTags(tags);
            Intent intent = new Intent("updateTag");
            sendBroadcast(intent);
        } else {
            Toast.makeText(context, "至少保留一项", Toast.LENGTH_SHORT).show();
        }
    }

    private void showAddTagPopup() {
        View popupView = View.inflate(this, R.layout.popuplayout_add_tag, null);
        final PopupLayout popup = PopupLayout.init(this, popupView);
        popup.setUseRadius(false);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final EditText editText = (EditText) popupView.findViewById(R.id.et_content);
        final TextView tvTrue = (TextView) popupView.findViewById(R.id.tv_true);
        final TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        popup.show(PopupLayout.POSITION_CENTER);
        popup.show();
        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the popup open and shows a toast; any non-empty text, even
                // spaces alone, is saved.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(context, "请填写标签名称", Toast.LENGTH_SHORT).show();
                } else {
                    popup.dismiss();
                    // This call passes the text with true and -1, whereas onDelete passes an empty
                    // string with false and a position.
                    MyApp.getInstance().updateCallRecordTag(context, editText.getText().toString(), true, -1);
                    tags = MyApp.getInstance().getCallRecordTags(context);
                    Log.e("calldata", "" + tags.size());

                    tags.remove(0);
                    adapter.setTags(tags);
                    Intent intent = new Intent("updateTag");
                    sendBroadcast(intent);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
}
