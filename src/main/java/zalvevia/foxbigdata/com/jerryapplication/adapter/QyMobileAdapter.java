/*
 * Lists quick-dial contacts (QuickPhoneBean) in a RecyclerView, with a head-letter label on the
 * first row of each letter. Data enters only through updateData, which replaces the owned list and
 * sets the display mode. bindHolder reads that list, colors the connect count when mode is 0, and
 * calls findPositionByLetter to decide whether a row shows its label. The call icon opens
 * DialDetailsActivity with the bean and the constructor's templateId, and a row tap goes to
 * OnTemplateClickListener.
 */
package zalvevia.foxbigdata.com.jerryapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.data.QuickPhoneBean;
import zalvevia.foxbigdata.com.jerryapplication.ui.DialDetailsActivity;

public class QyMobileAdapter extends
        RecyclerView.Adapter {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    /**
     * Owned by the adapter: updateData copies items into it rather than keeping the caller's list.
     */
    private List<QuickPhoneBean> beans;

    private Context context;

    public OnTemplateClickListener listener;

    private String templateId;

    /**
     * Display mode; only the value 0 turns on connect-count coloring in bindHolder.
     */
    private int mode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MobileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnTemplateClickListener {

        void onTemplateClick(int position, String templateId);

    }

    /**
     * An inner, non-static class, so each holder keeps a reference to this adapter.
     */
    class MobileViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView calledNumView;
        public TextView nameView;
        public TextView timeView;
        public TextView connectedView;
        public TextView headView;
        ImageView callIcon;

        public MobileViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llay_item);
            calledNumView = (TextView) itemView.findViewById(R.id.tv_tonumber);
            nameView = (TextView) itemView.findViewById(R.id.tv_mobile);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            connectedView = (TextView) itemView.findViewById(R.id.tv_botong_number);
            headView = (TextView) itemView.findViewById(R.id.tv_head);
            callIcon = (ImageView) itemView.findViewById(R.id.callicon);
        }
    }

    /**
     * Starts with an empty list, so nothing shows until updateData is called.
     */
    public QyMobileAdapter(Context context,String templateId,int mode) {
        inflater = LayoutInflater.from(context);
        beans = new ArrayList<>();
        this.context = context;
        this.mode = mode;
        this.templateId = templateId;
    }

    public QuickPhoneBean getItem(int position) {
        return beans.get(position);
    }

    public void setListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    public MobileViewHolder createHolder(ViewGroup parent, int viewType) {

        View view =
                inflater.inflate(R.layout.item_quick_mobile, parent, false);
        return new MobileViewHolder(view);
    }


    public void bindHolder(final MobileViewHolder holder, final int position) {
        holder.nameView.setText(beans.get(position).name + " " + beans.get(position).phoneNumber);
        holder.calledNumView.setText("拨打次数"+beans.get(position).calledTotalNum);
        holder.timeView.setText(beans.get(position).lastCalledTime.equals("")?"2019-01-15 16:00:00":beans.get(position).lastCalledTime);
        holder.connectedView.setText("接通次数"+beans.get(position).connectedNum);
        // In mode 0, a dial count of "0" gives tv_272727, dials with a connect count of "0" give
        // tv_red, and any other counts give tv_32CD32. Counts are compared as strings, so only the
        // exact text 0 counts as zero.
        if (mode == 0) {
            if (!beans.get(position).calledTotalNum.equals("0")){
                if (beans.get(position).connectedNum.equals("0")) {
                holder.connectedView.setTextColor(context.getResources().getColor(R.color.tv_red));
            } else {
                holder.connectedView.setTextColor(context.getResources().getColor(R.color.tv_32CD32));
            }
            }else {
                holder.connectedView.setTextColor(context.getResources().getColor(R.color.tv_272727));
            }

        }

        //显示首字母标签
        if (position == findPositionByLetter(beans.get(position).getHeadLetter())) {
            // For example, head letters A, A, B put label A on row 0, no label on row 1 and label
            // B on row 2. Rows whose letter is ↑ or ☆ show a label only at position 0.
            holder.headView.setVisibility(View.VISIBLE);
            holder.headView.setText("" + beans.get(position).getHeadLetter());
        } else {
            holder.headView.setVisibility(View.GONE);
        }
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is passed as its Gson JSON under itemBean, together with the templateId
                // given to the constructor.
                context.startActivity(new Intent(context, DialDetailsActivity.class).putExtra("itemBean",new Gson().toJson(beans.get(position))).putExtra("templateId",templateId));
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setListener must run before any
                // row is tapped.
                listener.onTemplateClick(position,templateId);
            }
        });

    }

    /**
     * Clears the list, then copies every item, so items must be non-null. The mode is set before
     * the refresh so that the rebind uses it.
     */
    public void updateData(List<QuickPhoneBean> items, int mode) {
        beans.clear();
        this.mode = mode;
        this.beans.addAll(items);
        this.notifyDataSetChanged();
    }

    public int findPositionByLetter(char letter) {
        // ↑ and ☆ always map to the first row, whatever letters the list holds.
        if (letter == '↑' || letter == '☆') {
            return 0;
        }

        // A linear scan returns the first bean with this letter, so the label lands on that row.
        // It returns -1 when no bean matches, a value no bound row can equal.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getHeadLetter() == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
