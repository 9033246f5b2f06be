/*
 * Shows the text of one message passed in the launching intent and closes when the back image is
 * tapped.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.data.SystemMessageData;

public class SystemMessageDetailActivity extends BaseActivity {
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail);
        ButterKnife.bind(this);
        // SystemMessageActivity puts the message here as a Serializable extra under "data".
        // Without it, the text view keeps its layout text.
        SystemMessageData message = (SystemMessageData) getIntent().getSerializableExtra("data");
        if(message!=null){
            txtContent.setText(message.getMsgContent());
        }
    }

    @OnClick(R.id.imageView2) public void onBackClick(View view) {
        finish();
    }

    @BindView(R.id.txt_content) TextView txtContent;
}
