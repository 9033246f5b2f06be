/*
 * Shows the about screen by placing a WoFragment in R.id.framlayout.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage.WoFragment;

/**
 * 关于：版本、分享二维码、使用说明和修改密码，内容由 WoFragment 显示
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Adds the fragment only on first creation. After a recreation the fragment manager puts
        // the old WoFragment back, and adding another would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.framlayout, new WoFragment()).commit();
        }
    }
}
