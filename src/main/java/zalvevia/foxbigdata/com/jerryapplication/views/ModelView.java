/*
 * Row view that inflates item_model_view into itself, binds its children with Butter Knife, and
 * shows text taken from PhoneCallData. Rows at any position other than 0 also get a click on the
 * text that plays PanelAnimation on panelShow.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.util.PanelAnimation;

public class ModelView extends RelativeLayout {



    @BindView(R.id.btnBianji)
    TextView btnBianji;
    @BindView(R.id.item_text2)
    TextView contentView;
    @BindView(R.id.btnXuanyong)
    TextView btnXuanyong;
    @BindView(R.id.panelShow)
    LinearLayout panelShow;

    public ModelView(Context context) {
        this(context, null);
    }

    public ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_model_view, this);
        // Binding has to follow inflate, because the views looked up by id only exist once the
        // layout has been added to this view.
        ButterKnife.bind(this);
    }

    public void bindData(int position, PhoneCallData phoneCallData) {
        // Shows showContent when it is non-empty and otherwise falls back to content; for example,
        // an empty showContent with content "abc" displays "abc".
        contentView.setText(TextUtils.isEmpty(phoneCallData.getShowContent()) ? phoneCallData.getContent() : phoneCallData.getShowContent());
        // Position 0 gets no click handling from this method.
        if (position != 0) {
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new animation is built on each click, driving panelShow.
                    PanelAnimation animation = new PanelAnimation(panelShow);
                    panelShow.startAnimation(animation);
                }
            });
        }


    }

}
