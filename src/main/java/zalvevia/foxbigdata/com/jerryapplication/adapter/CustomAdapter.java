/*
 * Lists payment history entries in a RecyclerView using item_pay_history rows. onCreateViewHolder
 * and onBindViewHolder forward to createHolder and bindHolder, and binding casts the holder to
 * HistoryViewHolder, so only holders made here can be bound. Each row shows a payment-way label,
 * the amount, the pay date as yyyy/MM/dd HH:mm:ss, and the subject followed by the description.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.HistoryEntry;

public class CustomAdapter extends RecyclerView.Adapter {

    private List<HistoryEntry> entries;
    private OnItemClickListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps the four TextViews of one row so binding does not search the view tree again.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvAmount;
        TextView tvTime;
        TextView tvDesc;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            tvType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_pay_num);
            tvTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_pay_des);
        }
    }

    public CustomAdapter(Context context, List<HistoryEntry> entries) {
        super();
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_history, parent, false));
    }

    /**
     * Returns early on an empty list; otherwise position must be a valid index into entries.
     */
    public void bindHolder(HistoryViewHolder holder, final int position) {
        if (entries.size() == 0) {
            return;
        }
        // The click passes on the position captured at bind time, and does nothing while no
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        HistoryEntry entry = entries.get(position);

        String type = "";
        // Only a payWay of exactly "1" gets the first label; null, empty or any other value gets
        // the second.
        if (TextUtils.equals(entry.getPayWay(),"1")) {
            type = "支付宝支付：";
        } else {
            type = "微信支付：";
        }
        holder.tvType.setText(type);
        holder.tvAmount.setText(entry.getPayAmount());
        // payDate is read as milliseconds since the epoch; a non-numeric string makes Long.valueOf
        // throw NumberFormatException.
        holder.tvTime.setText(formatTime(Long.valueOf(entry.getPayDate())));
        // Subject and description are joined with no separator, and a null part appears as the
        // text null.
        holder.tvDesc.setText(entry.getSubject() + entry.getDescription());

    }


    @Override
    public int getItemCount() {
        return entries.size();
    }

    private String formatTime(long time) {
        Date date = new Date(time);
        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(date);
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
