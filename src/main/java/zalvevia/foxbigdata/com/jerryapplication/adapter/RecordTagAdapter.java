/*
 * Shows CallRecordEntry tags as item_record_tag cells, where each entry's isCheck flag picks the
 * style. A checked tag gets blue text and a visible underline view; an unchecked tag gets
 * tv_1D1E2C text with the underline hidden. setTags replaces the list and refreshes.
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

public class RecordTagAdapter extends BaseAdapter {

    private List<CallRecordEntry> tags = new ArrayList<>();
    private Context context;

    public RecordTagAdapter(Context context, List<CallRecordEntry> tags) {
        this.tags = tags;
        this.context = context;
    }

    public void setTags(List<CallRecordEntry> tags) {
        this.tags = tags;
        notifyDataSetChanged();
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
        // A fresh view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_tag, null);
        ((TextView)view.findViewById(R.id.tv_tagname)).setText(tags.get(position).tagName);
        if (tags.get(position).isCheck) {
            ((TextView)view.findViewById(R.id.tv_tagname)).setTextColor(context.getResources().getColor(R.color.blue));
            view.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            ((TextView)view.findViewById(R.id.tv_tagname)).setTextColor(context.getResources().getColor(R.color.tv_1D1E2C));
            // INVISIBLE rather than GONE keeps the line's space in the layout whether or not the
            // tag is checked.
            view.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
