/*
 * Shows purchasable goods as RecyclerView cells built from item_pay_good. Binding wires clicks to
 * the optional listener, adjusts the margins of the ll_good block, and fills in the price, subject
 * and an optional tag. The layout params of ll_good are cast to RelativeLayout.LayoutParams, so
 * that view must sit inside a RelativeLayout.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.GoodEntry;

public class GoodsAdapter extends RecyclerView.Adapter {

    private List<GoodEntry> entries;
    private OnItemClickListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView priceView;
        TextView numsView;
        TextView tipView;
        LinearLayout goodLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            tipView = (TextView) itemView.findViewById(R.id.tip_tv);
            goodLayout = (LinearLayout) itemView.findViewById(R.id.ll_good);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            numsView = (TextView) itemView.findViewById(R.id.tv_nums);
        }
    }

    public GoodsAdapter(Context context, List<GoodEntry> entries) {
        super();
        this.entries = entries;
        this.context = context;
    }

    /**
     * Optional: clicks are ignored while no listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_good, null));
    }

    /**
     * Returns early on an empty list; otherwise position must be a valid index into entries.
     */
    public void bindHolder(GoodsViewHolder holder, final int position) {
        if (entries.size() == 0) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        //前两项的上下边距设置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.goodLayout.getLayoutParams();
        // Positions 0 and 1 get a 20dp top margin and a 10dp bottom margin; all other positions
        // get 10dp on both sides. Converting dp to pixels multiplies by density and truncates, so
        // at density 1.5, 20dp gives 30px and 10dp gives 15px.
        if (position < 2) {
            layoutParams.topMargin = (int) (20 * context.getResources().getDisplayMetrics().density);
            layoutParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        } else {
            layoutParams.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
            layoutParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        }

        //商品价格、名称与标签的设置
        GoodEntry entry = entries.get(position);
        // The price shows as the ￥ sign followed by getPrice() as it is returned.
        holder.priceView.setText("￥" + entry.getPrice());
        holder.numsView.setText(entry.getSubject());
        // A null or empty tag hides the tip view and any other tag shows it. Both branches set
        // visibility because holders are reused across positions.
        if (!TextUtils.isEmpty(entry.getTag())) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(entry.getTag());
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return entries.size();
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
