/*
 * Binds each QuickTabBean's name to the tv_title view. The protected constructor starts it with no
 * data, so only this package or a subclass can create it.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.data.QuickTabBean;

public class TabAdapter extends BaseQuickAdapter<QuickTabBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, QuickTabBean item) {
        helper.setText(R.id.tv_title,item.name);
    }

    protected TabAdapter() {
        super(null);
    }
}
