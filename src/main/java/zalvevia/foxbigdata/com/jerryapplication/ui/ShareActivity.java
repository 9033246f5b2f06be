/*
 * Screen that shows the activity_share layout and closes itself when iv_back is clicked.
 * ButterKnife.bind must follow setContentView so the lookup finds the inflated views.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

public class ShareActivity extends BaseActivity {

    @OnClick(R.id.iv_back)
    void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
    }
}
