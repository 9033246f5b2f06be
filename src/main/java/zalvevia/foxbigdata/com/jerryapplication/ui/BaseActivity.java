/*
 * Base for the app's screens: each instance registers itself with MyApp in onCreate and removes
 * itself in onDestroy. It also provides a spinner progress dialog that can be shown or hidden from
 * any thread, because both calls do their work through runOnUiThread.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }

    public void showProgress(final String progressText) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that is already showing is kept, so a second call does not stack
                // dialogs, and its text is ignored.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // The back key can cancel it, but a touch outside it cannot.
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(progressText);
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no dialog was made or it is already gone, so extra calls have no
                // effect.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
