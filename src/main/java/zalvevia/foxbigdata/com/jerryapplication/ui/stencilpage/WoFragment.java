/*
 * Fragment that inflates activity_wo and shows the app's version name and a QR code image. It also
 * offers links to WebActivity and ChangePassActivity, and its back arrow finishes the host
 * activity. When MyApp has no logoBitmap, a QR code built with the launcher icon is created on a
 * worker thread and posted back to the view. Otherwise the stored bitmap is shown at once. Every
 * view is bound in onCreateView, so each handler relies on that having run.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.ui.ChangePassActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.WebActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.BitmapUtils;

public class WoFragment extends Fragment {
    @BindView(R.id.backBtn)
    ImageView imgButtonBack;//返回箭头
    @BindView(R.id.erweima)
    ImageView erweima;//二维码图片
    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.shiyong)
    TextView shiyong;
    /**
     * Kept so the worker thread can post its result back to the UI thread through this view.
     */
    private View rootView;


    @OnClick(R.id.shiyong)
    public void onShiyong(View view) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.txt_change)
    void onChange(View view) {
        // Request code 1000 tags the result that ChangePassActivity returns to this fragment.
        startActivityForResult(new Intent(getContext(), ChangePassActivity.class), 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent; the root is returned from this method and added by the fragment
        // host.
        rootView = inflater.inflate(R.layout.activity_wo, null);
        ButterKnife.bind(this, rootView);
        // 返回箭头关闭“关于”页
        imgButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        PackageManager manager = getContext().getPackageManager();
        // This fallback is shown if the package lookup throws NameNotFoundException.
        String packageVersion = "1.0.0";
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            packageVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion.setText("当前版本:" + packageVersion);
        if (MyApp.getInstance().logoBitmap == null) {
            // The QR code is built off the main thread; the size is 200dp converted to pixels with
            // the screen density.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapUtils.createQrCode(((int) (200 * (getResources().getDisplayMetrics().density))), ((int) (200 * (getResources().getDisplayMetrics().density))), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    if (bitmap != null) {
                        // The result is posted to rootView because views may only be changed on
                        // the UI thread; a null bitmap leaves the image unchanged.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                erweima.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }).start();
        } else {
            erweima.setImageBitmap(MyApp.getInstance().logoBitmap);
        }
        return rootView;
    }
}
