/*
 * A full-screen dialog fragment with a transparent background that shows one message and one
 * action button. Callers create it through newInstance, which stores the listener and the message
 * in plain fields. onCreateView reads those fields when it builds the view. A click on the button
 * runs the listener, if there is one, and then dismisses the dialog.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jietongbao.jtb.R;

public class CallSwitchPop extends DialogFragment {
    private View.OnClickListener listener;
    /**
     * Starts as an empty string, so the one-argument factory shows blank text rather than passing
     * null to setText.
     */
    private String message = "";

    public static CallSwitchPop newInstance(View.OnClickListener listener, String message) {
        CallSwitchPop pop = new CallSwitchPop();
        pop.setListener(listener);
        pop.setMessage(message);
        return pop;
    }

    /**
     * Leaves message at its empty default.
     */
    public static CallSwitchPop newInstance(View.OnClickListener listener) {
        CallSwitchPop pop = new CallSwitchPop();
        pop.setListener(listener);
        return pop;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public void setListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            // getDialog() returns null when the fragment is not shown as a dialog. Otherwise the
            // window is stretched to match the parent in both directions, so the transparent
            // background covers the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the dialog's content is set, and
        // onCreateView runs before that happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(true);
        // Reuses the dialog_car_delete layout. The steps below hide its second button and divider
        // and restyle the first button, so only one action remains.
        View contentView = inflater.inflate(R.layout.dialog_car_delete, null);
        contentView.findViewById(R.id.btnKeep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pop made without a listener still dismisses on click.
                if(listener != null){
                    listener.onClick(v);
                }
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once
                // the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        contentView.findViewById(R.id.btnKeep).setBackgroundResource(R.drawable.shape_round_bottom_green);
        contentView.findViewById(R.id.btnExit).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        ((TextView)contentView.findViewById(R.id.msg)).setText(message);
        ((TextView)contentView.findViewById(R.id.btnKeep)).setText("前往续费");
        return contentView;
    }

    @Override
    public void show(FragmentManager manager,String tag){
        // Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved
        // state does not throw.
        FragmentTransaction ft=manager.beginTransaction().add(this,tag);
        ft.commitAllowingStateLoss();
    }
}
