/*
 * Shows a form with a user name, the old password and two new-password fields; the back button
 * closes the screen, and the save button's handler is bound to imgButtonSave.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.login;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;

public class ModifyActivity extends BaseActivity {

    @BindView(R.id.username)
    EditText mUserName;
    @BindView(R.id.oldpass)
    EditText mOldPass;
    @BindView(R.id.newpass)
    EditText mNewPass;
    @BindView(R.id.newpass2)
    EditText mNewPass2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        // Must follow setContentView, because binding looks the ids up in the layout that was just
        // inflated.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.imgButtonBack)
    void backListener(){
        finish();
    }

    @OnClick(R.id.imgButtonSave)
    void saveListener(){

    }
}
