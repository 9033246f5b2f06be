/*
 * Opens a screen that only shows the enter-company layout and binds its views; it adds no
 * listeners or data of its own.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.jietongbao.jtb.R;

public class EnterCompanyActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_company);
        ButterKnife.bind(this);
    }
}
