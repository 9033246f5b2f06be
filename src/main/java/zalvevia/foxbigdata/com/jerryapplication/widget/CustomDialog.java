/*
 * Shows a confirm dialog through a fragment transaction that tolerates saved state. onCreateView
 * strips the title and background and wires the two buttons, and onStart then stretches the window
 * to full screen.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jietongbao.jtb.R;

/**
 * Two-button dialog built on the dialog_car_delete layout, asking whether to leave without saving.
 * btnExit runs the listener and closes the dialog; btnKeep only closes it.
 */
public class CustomDialog extends DialogFragment {
    private View.OnClickListener listener;

    /**
     * The listener lives only in a field, not in the arguments, so an instance the system
     * re-creates carries none; the click handler checks for null.
     */
    public static CustomDialog newInstance(View.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs in onStart, after the view is built, so the window exists; together with the
            // transparent background set earlier, the layout fills the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = inflater.inflate(R.layout.dialog_car_delete, null);
        ((TextView) contentView.findViewById(R.id.msg)).setText("内容已修改，是否放弃保存并退出？");
        contentView.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Allows state loss so closing does not throw when the host's state is already
                // saved.
                dismissAllowingStateLoss();
            }
        });
        contentView.findViewById(R.id.btnKeep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed instead of using the default show, so showing after the
        // host saved its state does not throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
