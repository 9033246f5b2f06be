/*
 * Shows the contact list, sorted by initial, with a search box and a letter side bar. loadContacts
 * copies the list from MyApp into contacts, sorts it and hands it to the adapter. Typing in
 * searchEdit runs filterContacts, which gives the adapter either the full list or the matching
 * subset. Choosing a letter on hintSideBar scrolls to the first row with that initial. A
 * "refreshContacts" broadcast reloads the list; its receiver is registered in onCreateView and
 * unregistered in onDestroyView, so the two calls come in pairs.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.utils.PinyinParser;
import zalvevia.foxbigdata.com.jerryapplication.views.RecycleViewDivider;

/**
 * 联系人
 * Contact list screen.
 */
public class ContactFragment extends Fragment implements SideBar.OnLetterChangedListener {
    /**
     * Cached root view. It is null only before the first onCreateView; after that the same view
     * tree, adapter and listeners are returned when the view is recreated.
     */
    @Nullable
    private View rootView;
    private LinearLayoutManager layoutManager;
    private UserAdapter adapter;
    HintSideBar hintSideBar;
    /**
     * Full, sorted contact list. filterContacts reads it, and loadContacts and refreshReceiver
     * refill it in place.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private List<ContactItem> filteredContacts = new ArrayList<>();
    private EditText searchEdit;
    ImageView clearButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views, adapter and listeners are built only on the first call; later calls skip this
        // block and reuse rootView.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contact,null);
            searchEdit = rootView.findViewById(R.id.et_search);
            clearButton = rootView.findViewById(R.id.image_clear);
            hintSideBar = rootView.findViewById(R.id.hintSideBar);
            RecyclerView recyclerView = rootView.findViewById(R.id.rv_userList);
            hintSideBar.setOnChooseLetterChangedListener(this);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,R.drawable.recycleview_divider_item));
            contacts = new ArrayList<>();
            // The fragment must be created with an arguments Bundle, because getArguments() is
            // dereferenced here. Its int "type" goes to the adapter, and Bundle.getInt gives 0
            // when the key is absent.
            adapter = new UserAdapter(getContext(), getArguments().getInt("type"));
            recyclerView.setAdapter(adapter);
            // Runs after the adapter is assigned, so the adapter != null check in loadContacts
            // passes and the first list is shown.
            loadContacts();

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSearch();
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Refilters on every text change. An empty string brings back the full list.
                    filterContacts(charSequence.toString());

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The side bar is visible only while the search box is empty.
                    if(searchEdit.getText().toString().equals("")){
                        hintSideBar.setVisibility(View.VISIBLE);
                    }else{
                        hintSideBar.setVisibility(View.GONE);
                    }
                }
            });
        }
        // The same refreshReceiver instance is registered each time the view is created;
        // onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter("refreshContacts");
        getActivity().registerReceiver(refreshReceiver,filter);
        return rootView;
    }

    /**
     * Setting the text to "" also fires the TextWatcher, which runs filterContacts("") and so
     * restores the full list. Nothing happens if the box is already empty.
     */
    public void clearSearch(){
        if(!searchEdit.getText().toString().equals("")){
            searchEdit.setText("");
            hintSideBar.setVisibility(View.VISIBLE);
        }
    }

    private void filterContacts(String query) {
        List<ContactItem> matches = new ArrayList<>();
        // With an empty contacts list the adapter is left untouched and keeps whatever rows it
        // already shows.
        if(contacts.size()>0) {
            if (TextUtils.isEmpty(query)) {
                //空搜索时，显示所有联系人
                matches = contacts;
            } else {
                //在内存数据中根据名字或首字母过滤
                matches.clear();

                for (ContactItem contactItem : contacts) {
                    String name = contactItem.getName();
                    // A contact matches if the query appears anywhere in its name, ignoring case,
                    // or if the string from PinyinParser for the name starts with the query.
                    // Example: query "li" matches "Alice" because "ALICE" contains "LI".
                    if (name.toUpperCase().indexOf(query.toUpperCase()) != -1 ||
                            PinyinParser.INSTANCE.toPinyin(name).toUpperCase().startsWith(query.toUpperCase())) {
                        matches.add(contactItem);
                    }
                }
            }
            // setContacts copies the matches into the adapter's own list, so passing contacts
            // itself for an empty query does not share the list.
            adapter.setContacts(matches);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(refreshReceiver);

    }

    @Override
    public void onLetterChanged(String string) {
        // The letter string must be non-empty. The search uses the adapter's current list, which
        // may be filtered, and -1 means no row has that initial, so the list does not scroll.
        int position = adapter.positionOfLetter(string.charAt(0));
        if (position == -1) {
            return;
        }
        // 将联系人列表滚动到为该position的item
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Releasing the side bar needs no action here; HintSideBar already hides its hint.
     */
    @Override
    public void onLetterReleased() {

    }

    /**
     * Reloads from MyApp when the "refreshContacts" action arrives. If the new list is empty, the
     * adapter keeps its previous rows.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(),"refreshContacts")){
                Log.e("接收receiver Contact","yes");
                contacts.clear();
                contacts.addAll(MyApp.getInstance().contacts);
                if (contacts.size()>0){
                    Collections.sort(contacts);
                    adapter.setContacts(contacts);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * If MyApp's list is null, contacts keeps its earlier contents. Sorting uses
     * ContactItem.compareTo, which groups rows by initial.
     */
    public void loadContacts(){
        if (MyApp.getInstance().contacts!=null){
            contacts.clear();
            contacts.addAll(MyApp.getInstance().contacts);
        }
        if (contacts.size()>0) {
            Collections.sort(contacts);
            if (adapter != null) {
                adapter.setContacts(contacts);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
