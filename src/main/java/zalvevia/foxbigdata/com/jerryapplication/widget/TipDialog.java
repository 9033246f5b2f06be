/*
 * A full-screen dialog fragment with a transparent background that shows two lines of text and an
 * exit button, plus an optional right button. All inputs are stored in the arguments Bundle, which
 * the fragment framework restores when it recreates the fragment. onCreateView reads them back
 * from there. On exit, a non-empty number is sent as a "refreshnoanswer" broadcast before the
 * dialog dismisses.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jietongbao.jtb.R;

public class TipDialog extends DialogFragment{
    /**
     * The keys written here must match the ones read in onCreateView, and the flag is stored under
     * the lowercase "showright".
     */
    public static TipDialog newInstance(String title1,String title2,String number,boolean showRight){
        TipDialog tipDialog =new TipDialog();
        Bundle args=new Bundle();
        args.putString("title1",title1);
        args.putString("title2",title2);
        args.putString("number",number);
        args.putBoolean("showright",showRight);
        tipDialog.setArguments(args);
        return tipDialog;
    }

    /**
     * Creates the dialog with the right button left as the layout defines it.
     */
    public static TipDialog newInstance(String title1,String title2,String number){
        return newInstance(title1,title2,number,false);
    }

    /**
     * Passes an empty number, so the exit button only dismisses and sends no broadcast.
     */
    public static TipDialog newInstance(String title1,String title2){
        return newInstance(title1,title2,"");
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            // Skipped when no dialog exists. Otherwise the window fills the parent.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which is why
        // it is done at the start of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(true);
        View contentView = inflater.inflate(R.layout.dialog_tip, null);
        contentView.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so neither one sends a
                // broadcast.
                if(!TextUtils.isEmpty(getArguments().getString("number"))){
                    // An implicit broadcast with the action "refreshnoanswer". Only receivers
                    // registered for that action string see the number.
                    Intent intent=new Intent("refreshnoanswer");
                    intent.putExtra("number",getArguments().getString("number"));
                    getContext().sendBroadcast(intent);
                }
                dismissAllowingStateLoss();
            }
        });

        ((TextView)contentView.findViewById(R.id.msg1)).setText(getArguments().getString("title1"));
        ((TextView)contentView.findViewById(R.id.msg2)).setText(getArguments().getString("title2"));
        // Defaults to false when the key is absent. In that case the right button keeps the
        // visibility set in the layout and gets no click handler.
        if(getArguments().getBoolean("showright",false)){
            contentView.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
        return contentView;
    }

    @Override
    public void show(FragmentManager manager,String tag){
        // Commits with state loss allowed, so showing after the host has saved state does not
        // throw.
        FragmentTransaction ft=manager.beginTransaction().add(this,tag);
        ft.commitAllowingStateLoss();
    }
}
