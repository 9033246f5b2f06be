/*
 * Supplies the row views for a list of quick-shout tabs held as QuickTabBean items. Each row shows
 * the item's name, and the item's isChecked flag picks the underline visibility and the title
 * colour. The list passed to the constructor is held by reference, so callers change the beans and
 * then refresh the view.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.QuickTabBean;

public class QuickTabAdapter extends BaseAdapter {


    private List<QuickTabBean> items=new ArrayList<>();
    private Context context;


    public QuickTabAdapter(Context context, List<QuickTabBean> items){
        // The caller's list replaces the initial empty list, so a null list makes getCount throw.
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is not reused, so each row is
        // built from the current bean state.
        View v= LayoutInflater.from(context).inflate(R.layout.item_quickshout_tab,null);

        ImageView iv_line=(ImageView)v.findViewById(R.id.iv_line);
        TextView tv_title=(TextView)v.findViewById(R.id.tv_title);

        tv_title.setText(items.get(i).name);


            Log.e("mdata isChecked",""+items.get(i).isChecked);
            if (items.get(i).isChecked) {
                iv_line.setVisibility(View.VISIBLE);
                tv_title.setTextColor(context.getResources().getColor(R.color.blue));

            } else {
                // INVISIBLE rather than GONE keeps the underline's space, so checked and unchecked
                // rows stay the same height.
                iv_line.setVisibility(View.INVISIBLE);
                tv_title.setTextColor(context.getResources().getColor(R.color.tv_272727));
            }

        return v;
    }
}
