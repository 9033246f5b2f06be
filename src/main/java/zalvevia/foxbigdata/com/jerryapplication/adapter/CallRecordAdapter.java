/*
 * Shows call records as a grouped list: beans of item type 1 render as date headers, and type 0
 * renders as entries with a time and a mobile number.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jietongbao.jtb.R;

import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordBean;

public class CallRecordAdapter extends BaseMultiItemQuickAdapter<CallRecordBean, BaseViewHolder> {

    public CallRecordAdapter(List data) {
        super(data);
        // Type 1 maps to the group header layout and type 0 to the child layout, and convert
        // switches on the same two values.
        addItemType(1, R.layout.item_callrecord_group);
        addItemType(0, R.layout.item_callrecord_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_group, item.date);
                break;
            case 0:
                helper.setText(R.id.tv_date, item.dateTime);
                helper.setText(R.id.tv_child, item.mobile);
                break;
        }
    }
}
