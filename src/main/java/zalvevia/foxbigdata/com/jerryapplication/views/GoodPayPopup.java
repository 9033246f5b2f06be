/*
 * Shows a full-width bottom popup offering two payment rows for one GoodEntry, and dims the host
 * Activity window while it is open. Clicking a row passes a type code and the entry to the
 * PayListener, then dismisses: 1 for the weixin row, 0 for the zhifubao row. showAtBottom dims the
 * window to half alpha and dismiss restores full alpha, so the dim is tied to the popup being
 * shown.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.data.GoodEntry;

public class GoodPayPopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    private View popupView;

    private PayListener payListener;

    /**
     * Both row handlers capture the entry, so every selection from this popup reports the same
     * item. The handlers read payListener at click time, so setPayListener may be called after
     * construction; with no listener a click only dismisses.
     */
    public GoodPayPopup(Context context, final GoodEntry entry) {

        super(context);

        this.context = context;

        setWidth( context.getResources().getDisplayMetrics().widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable());

        popupView = LayoutInflater.from(context).inflate(R.layout.pop_pay_switch, null);
        popupView.findViewById(R.id.rl_pay_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPaySelected(1, entry);
                }
                dismiss();
            }
        });
        popupView.findViewById(R.id.rl_pay_zhifubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPaySelected(0, entry);
                }
                dismiss();
            }
        });

        setContentView(popupView);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Does nothing if the popup is already showing, so repeated calls neither show it again nor
     * re-dim.
     */
    public void showAtBottom(View v) {
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * The context given to the constructor must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public interface PayListener {
        void onPaySelected(int type/*0支付宝 1微信*/, GoodEntry goodEntryEntity);
    }
}
