/*
 * Binds QuickPhoneBean rows in BaseQuickAdapter form, showing the name and number, the dial and
 * connect counts, and the last call time.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.data.QuickPhoneBean;

public class QuickPhoneAdapter extends BaseQuickAdapter<QuickPhoneBean,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, QuickPhoneBean item) {
        helper.setText(R.id.tv_mobile,item.name+" "+item.phoneNumber);
        helper.setText(R.id.tv_tonumber,"拨打次数"+item.calledTotalNum);
        // An empty lastCalledTime shows a fixed fallback timestamp string; a null value throws on
        // equals.
        helper.setText(R.id.tv_time,item.lastCalledTime.equals("")?"2019-01-15 16:00:00":item.lastCalledTime);
        helper.setText(R.id.tv_botong_number,"接通次数"+item.connectedNum);
        // Both the call icon and the row root report taps as item child clicks.
        helper.addOnClickListener(R.id.callicon);
        helper.addOnClickListener(R.id.llay_root);
    }

    /**
     * Starts with no data, and items are supplied later through the base adapter.
     */
    protected QuickPhoneAdapter() {
        super(null);
    }
}
