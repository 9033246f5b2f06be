/*
 * Binds each CallDetaileBean to an item_call_detaile row: the call status text, colored by whether
 * it equals the missed-call value, and the start time formatted by DateFormatter.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jietongbao.jtb.R;

import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.CallDetaileBean;
import zalvevia.foxbigdata.com.jerryapplication.util.DateFormatter;

public class CallDetaileAdapter extends BaseQuickAdapter<CallDetaileBean, BaseViewHolder> {

    public CallDetaileAdapter(@Nullable List<CallDetaileBean> data) {
        super(R.layout.item_call_detaile, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallDetaileBean item) {
        helper.setText(R.id.tv_status, item.callStatus);
        // Only an exact match on 未接 selects tv_red; any other status, even one with extra spaces,
        // gets tv_32CD32. callStatus must be non-null, or equals throws.
        if (item.callStatus.equals("未接")) {
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.tv_red));
        } else {
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.tv_32CD32));
        }
        helper.setText(R.id.tv_time, DateFormatter.formatTimestamp(item.callSmsStartTime));
    }
}
