/*
 * Offers register and log-in choices and closes itself once either screen it starts returns
 * success.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.ui.login.LoginActivity;

public class LoginSetActivity extends BaseWrapActivity {
    @BindView(R.id.imageView9)
    ImageView btnRegister;

    @BindView(R.id.imageView8)
    ImageView btnLogin;

    @OnClick({R.id.imageView9})
    void onRegisterClick(View v) {
        // Request code 100 marks the register screen and 101 the login screen; onActivityResult
        // checks both codes.
        startActivityForResult(new Intent(LoginSetActivity.this, RegisterActivity.class), 100);
    }

    @OnClick({R.id.imageView8})
    void onLoginClick(View v) {
        startActivityForResult(new Intent(LoginSetActivity.this, LoginActivity.class), 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 100 falls through to 101, so both codes share one rule: RESULT_OK finishes this
        // screen, while a cancel leaves it open so the user can choose again.
        switch (requestCode) {
            case 100:
            case 101: {
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
            break;
        }
    }
}
