/*
 * RecyclerView adapter over its own copy of the contacts, which setContacts replaces as a whole.
 * Each row shows a name and a phone number. A header with the initial appears only on the first
 * row of each initial, found through positionOfLetter; the fragment also uses that method to
 * scroll from the side bar. Tapping a row opens a bottom popup with three choices. The first two
 * send an app-local broadcast, "toPhone" or "toSms", carrying the cleaned number, and the third
 * just closes the popup.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.codingending.popuplayout.PopupLayout;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter{
    /**
     * Never replaced, only cleared and refilled, so later changes to the caller's list do not
     * affect the rows.
     */
    private List<ContactItem> contacts;
    private LayoutInflater inflater;
    private int viewType;
    private Context context;

    public UserAdapter(Context context, int viewType) {
        inflater = LayoutInflater.from(context);
        this.contacts = new ArrayList<>();
        this.viewType = viewType;
        this.context = context;
}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item_user layout, whatever view type is passed.
        return createItemHolder(parent, viewType);
    }


    public UserViewHolder createItemHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.item_user, parent, false);
            return new UserViewHolder(view);


    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createItemHolder, so the cast to UserViewHolder holds.
            bindHolder((UserViewHolder) holder, position);
    }


    public void bindHolder(final UserViewHolder holder, final int position) {
        holder.nameView.setText(contacts.get(position).getName());
        holder.phoneView.setText(contacts.get(position).getPhone());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is captured when the row is bound, and showPopup uses it to
                // look up the contact.
                showPopup(position);
            }
        });
        // The header shows only on the first row carrying an initial. Example: for initials A, A,
        // B, rows 0 and 2 show headers "A" and "B", and row 1 does not. This relies on equal
        // initials being next to each other, as the fragment's sort makes them. The else branch
        // resets recycled holders.
        if (position == positionOfLetter(contacts.get(position).getInitial())) {
            holder.headView.setVisibility(View.VISIBLE);
            holder.headView.setText(contacts.get(position).getInitial() + "");
        } else {
            holder.headView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the given list and redraws every row.
     */
    public void setContacts(List<ContactItem> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public int positionOfLetter(char letter) {
        // These two symbols map to the top of the list.
        if (letter == '↑' || letter == '☆') {
            return 0;
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getInitial() == (letter)) {
                return i;
            }
        }
        // Returns -1 when no contact has the letter; the fragment then skips scrolling.
        return -1;


    }

    @Override
    public int getItemCount() {

            return contacts.size();


    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView headView;
        public TextView nameView;
        public TextView phoneView;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_userName);
            phoneView = itemView.findViewById(R.id.tv_phone);
            headView = itemView.findViewById(R.id.tv_head);
        }
    }

    private  void  showPopup(final int position){
        View view = View.inflate(context, R.layout.popuplayout_select_md,null);
        // Popup content comes from popuplayout_select_md, with no corner radius and a height that
        // wraps its content.
        final PopupLayout popup = PopupLayout.init(context, view);
        popup.setUseRadius(false);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击事件区域
        TextView tvMode1 = view.findViewById(R.id.tv_mode_1);
        TextView tvMode2 = view.findViewById(R.id.tv_mode_2);
        final TextView tvMode3 = view.findViewById(R.id.tv_mode_3);

        popup.show(PopupLayout.POSITION_BOTTOM);
        popup.show();

        tvMode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Removes dashes, a "+86" prefix and spaces. Example: "+86 12-34 5" becomes "+86
                // 1234 5", then " 1234 5", then "12345".
                String phone = contacts.get(position).getPhone()
                        .replace("-","")
                        .replace("+86","")
                        .replaceAll(" ","")
                        .trim();
                intent.putExtra("phone",phone);
                intent.setAction("toPhone");
                // Limits delivery to receivers in this app's own package.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                popup.dismiss();
            }
        });
        tvMode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                String phone = contacts.get(position).getPhone()
                        .replace("-","")
                        .replace("+86","")
                        .replaceAll(" ","")
                        .trim();
                intent.putExtra("phone",phone);
                // Same cleaned number as the first choice, but sent with the "toSms" action.
                intent.setAction("toSms");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                popup.dismiss();
            }
        });
        tvMode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third choice only closes the popup.
                popup.dismiss();
            }
        });
    }
}
