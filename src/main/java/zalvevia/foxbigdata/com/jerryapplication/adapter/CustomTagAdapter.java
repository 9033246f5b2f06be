/*
 * Backs an AdapterView of tag cells for CallRecordEntry items, each showing tagName and a delete
 * icon. setDeleteMode shows or hides the icons on all cells at once, and setTags swaps the whole
 * list. Both call notifyDataSetChanged so the view redraws. Tapping a visible icon reports that
 * cell's position to the OnDeleteListener.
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

public class CustomTagAdapter extends BaseAdapter {

    private List<CallRecordEntry> tags = new ArrayList<>();
    private Context context;
    private boolean deleteMode;
    private OnDeleteListener listener;

    public CustomTagAdapter(Context context, List<CallRecordEntry> tags) {
        this.tags = tags;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear after the next
     * notifyDataSetChanged.
     */
    public void setTags(List<CallRecordEntry> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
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

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so no cell state
        // carries over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_tag, null);
        ((TextView)view.findViewById(R.id.tv_tagname)).setText(tags.get(position).tagName);
        if (deleteMode) {
            view.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        }
        // The listener is called without a null check, so setOnDeleteListener must run before any
        // icon is tapped.
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        return view;
    }

    public interface OnDeleteListener {
        void onDelete(int index);
    }
}
