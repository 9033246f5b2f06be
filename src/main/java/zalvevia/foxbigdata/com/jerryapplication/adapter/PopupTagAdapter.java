/*
 * Renders CallRecordEntry tags in an AdapterView, each cell showing tagName with its colors
 * swapped when the entry's isCheck flag is set. The list passed in is used as is, so flipping
 * isCheck on an entry and then calling notifyDataSetChanged restyles its cell.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordEntry;

public class PopupTagAdapter extends BaseAdapter {

    private List<CallRecordEntry> tags = new ArrayList<>();
    private Context context;

    public PopupTagAdapter(Context context, List<CallRecordEntry> tags) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so colors from another cell never carry over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popuplayout_tags, null);
        ((TextView)view.findViewById(R.id.tv_tagname)).setText(tags.get(position).tagName);
        // A checked tag shows white text on tv_green; an unchecked tag shows tv_green text on
        // white.
        if (tags.get(position).isCheck) {
            ((TextView)view.findViewById(R.id.tv_tagname)).setTextColor(context.getResources().getColor(R.color.white));
            ((TextView)view.findViewById(R.id.tv_tagname)).setBackgroundColor(context.getResources().getColor(R.color.tv_green));
        } else {
            ((TextView)view.findViewById(R.id.tv_tagname)).setTextColor(context.getResources().getColor(R.color.tv_green));
            ((TextView)view.findViewById(R.id.tv_tagname)).setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }
}
