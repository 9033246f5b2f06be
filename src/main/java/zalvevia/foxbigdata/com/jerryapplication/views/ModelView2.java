/*
 * Row view that inflates item_model_view3, sets a minimum height from dimen d100, and binds its
 * children with Butter Knife. bindData picks an icon by position and shows text from
 * PhoneCallData, while callers control the select button's click listener and visibility.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;

public class ModelView2 extends RelativeLayout {


    @BindView(R.id.select_model)
    Button selectBtn;

    @BindView(R.id.item_text2)
    TextView contentView;

    @BindView(R.id.item_icon)
    ImageView item_icon;

    /**
     * Works only after construction, because selectBtn is bound in the constructor.
     */
    public void setSelectClick(OnClickListener listener) {
        selectBtn.setOnClickListener(listener);
    }

    public void hideSelectButton() {
        // GONE removes the button from layout as well as hiding it.
        selectBtn.setVisibility(GONE);
    }

    public ModelView2(Context context) {
        this(context, null);
    }

    public ModelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_model_view3, this);
        // getDimension returns pixels as a float, which is truncated to an int for the minimum
        // height.
        setMinimumHeight((int) getResources().getDimension(R.dimen.d100));
        ButterKnife.bind(this);
    }

    public void bindData(int position, PhoneCallData phoneCallData) {
        // Position 0 shows icon_phone, and every other position, for example 1 or 5, shows
        // icon_msm.
        item_icon.setImageResource(position == 0 ? R.drawable.icon_phone : R.drawable.icon_msm);
        // Uses showContent unless it is empty and otherwise content, the same fallback that
        // ModelView applies.
        contentView.setText(TextUtils.isEmpty(phoneCallData.getShowContent()) ? phoneCallData.getContent() : phoneCallData.getShowContent());
    }


}
