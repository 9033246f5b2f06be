/*
 * Shows the SMS templates as a vertical list, where each row holds the template text and a panel
 * of saved argument sets that the user can pick, add to or delete. The list comes from a server
 * POST when the network is up, and otherwise from the SMS list that MyApp keeps; after a download
 * the result is saved through MyApp and read back from it. A broadcast receiver takes "savesms"
 * and "usesms" from other screens and puts the given argument set at the front of the matching
 * template's linkArgs. Picking a set, from a broadcast or a row tap, clears every template's args2
 * and gives the set to one template. It also stores the filled text as show content, publishes the
 * template as MyApp's current SMS, persists it with updateSmsRecord, and switches MainTabActivity
 * to its first tab's second page. The fragment, the receiver and the adapter all share the items
 * list and the moreVisible flag.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage.DianHuaEditActivity;

public class ModelSmsFragment extends Fragment {
    /**
     * Cached after the first inflation, so later onCreateView calls reuse the same list and do not
     * start a second load.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private ModelSmsAdapter adapter;
    /**
     * One entry per template; the loader and the receiver rewrite it, and the adapter reads it by
     * position, so every change is followed by notifyDataSetChanged to keep the adapter's count in
     * step.
     */
    private List<PhoneCallData> items = new ArrayList<>();
    /**
     * Shared by all rows: bindItem only ever sets a row's argument panel to visible when this is
     * true and never hides it itself, so clearing it just stops later binds from reopening panels.
     */
    private boolean moreVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_model_sms, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            adapter = new ModelSmsAdapter();
            recyclerView.setAdapter(adapter);

            // Online the list is fetched, offline the stored list is shown; the copy is skipped
            // when MyApp returns null, which leaves the list empty.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadTemplates();
            } else {
                items.clear();
                if (MyApp.getInstance().getSmsList(getContext()) != null) {
                    items.addAll(MyApp.getInstance().getSmsList(getContext()));
                }
                adapter.notifyDataSetChanged();
            }
        }

        // Registration happens on every view creation and is matched by the unregister in
        // onDestroyView, so each view lifetime holds exactly one registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("savesms");
        filter.addAction("usesms");
        filter.addAction(AppConfig.getInstance().clearAction);
        getActivity().registerReceiver(smsReceiver, filter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(smsReceiver);
    }

    @Override
    public void onStop() {
        // The adapter is null only when no view was ever created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStop();
    }

    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the template by id and puts the sent set at the front of its linkArgs;
            // contains and remove compare lists element by element, so a set already saved is
            // moved rather than doubled. Example: linkArgs [[a],[b]] with args [b] becomes
            // [[b],[a]], and with args [c] becomes [[c],[a],[b]].
            if (TextUtils.equals(intent.getAction(), "savesms")) {
                String id = intent.getStringExtra("id");
                intent.getStringExtra("content");
                ArrayList<String> args = intent.getStringArrayListExtra("args");
                for (PhoneCallData data : items) {
                    if (TextUtils.equals(data.getTemplateId(), id)) {
                        List<List<String>> lists = data.getLinkArgs();
                        // Templates that have never had a set carry no list, and the new one is
                        // stored back through setLinkArgs below.
                        if (lists == null) {
                            lists = new ArrayList<>();
                        }
                        if (lists.contains(args)) {
                            Toast.makeText(context, "模板参数重复", Toast.LENGTH_SHORT).show();
                            lists.remove(args);
                            lists.add(0, args);
                        } else {
                            lists.add(0, args);
                        }
                        data.setLinkArgs(lists);
                        MyApp.getInstance().updateSmsRecord(data);
                        // Only the first template with a matching id is updated.
                        break;
                    }
                }
                // Forces the argument panels open on the rebind that follows.
                moreVisible = true;
                adapter.notifyDataSetChanged();
            } else if (TextUtils.equals(intent.getAction(), "usesms")) {
                String id = intent.getStringExtra("id");
                String content = intent.getStringExtra("content");
                final ArrayList<String> args = intent.getStringArrayListExtra("args");
                for (PhoneCallData data : items) {
                    if (TextUtils.equals(data.getTemplateId(), id)) {
                        List<List<String>> lists = data.getLinkArgs();
                        if (lists == null) {
                            lists = new ArrayList<>();
                        }
                        if (lists.contains(args)) {
                            Toast.makeText(context, "模板参数重复", Toast.LENGTH_SHORT).show();
                            lists.remove(args);
                            lists.add(0, args);
                        } else {
                            lists.add(0, args);
                        }
                        data.setLinkArgs(lists);
                        // Clears args2 on every template before the chosen one gets its set, so at
                        // most one template in the list holds the arguments in use, and bindItem
                        // marks at most one row as selected.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getArgs2() != null && items.get(i).getArgs2().size() > 0) {
                                items.get(i).setArgs2(new ArrayList<String>());
                            }
                        }
                        Log.e("循环一次吧？", "1111");
                        data.setArgs2(args);

                        data.setShowContent(content);
                        MyApp.getInstance().setCurrentSms(data);
                        MyApp.getInstance().updateSmsRecord(data);
                        break;
                    }
                }
                moreVisible = true;
                adapter.notifyDataSetChanged();

                // Other screens are told to refresh, then the user is taken to the first main tab
                // and to page 1 of its pager; the cast needs that first tab to be a
                // CallTabFragment.
                getContext().sendBroadcast(new Intent("refreshsms"));
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).viewPager.setCurrentItem(0);
                    ((CallTabFragment) ((MainTabActivity) getActivity()).fragments[0]).viewPager.setCurrentItem(1);
                }
            } else if (TextUtils.equals(intent.getAction(), "refreshsms")) {
                items.clear();
                items.addAll(MyApp.getInstance().getSmsList(getContext()));
                adapter.notifyDataSetChanged();
            }else if(TextUtils.equals(intent.getAction(), AppConfig.getInstance().clearAction)){
                // Reloads from the server without the network check that onCreateView makes.
                loadTemplates();
            }
        }
    };

    /**
     * Posts channelType "3" with the login session id added to the request path, and expects a
     * JSON array of templates in reply. A reply that does not parse as that array leaves the
     * current items untouched.
     */
    private void loadTemplates() {
        HashMap<String, String> data = new HashMap<>();
        data.put("channelType", "3");
        new ApiClient("HttpTaskKey_" + this.hashCode())
                .post("http://sms-templates.example:8080/a/app/smsPlateTemplate/treeData;JSESSIONID="+MyApp.getInstance().getLoginResult().getSessionid(), data, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        Log.e("短信模板", result);
                        Gson gson = new Gson();
                        List<PhoneCallData> list = null;
                        try {
                            // A TypeToken is needed because a plain class literal cannot carry the
                            // element type of the generic list for Gson.
                            list = gson.fromJson(result, new TypeToken<ArrayList<PhoneCallData>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            // not a list (an error reply): nothing to show
                            e.printStackTrace();
                        }
                        // The list is null when parsing failed or the reply was JSON null.
                        if (list!=null) {
                            items.clear();
                            List<PhoneCallData> datas = new ArrayList<>();
                            for (PhoneCallData data : list) {
                                datas.add(data);
                            }
                            MyApp.getInstance().saveSmsList(datas,MyApp.getInstance(),true);
                            // The items are refilled from what MyApp returns after saving, not
                            // from the parsed list, so the rows match the stored records.
                            items.addAll(MyApp.getInstance().getSmsList(MyApp.getInstance()));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // The reply can arrive after the fragment is detached, when there is no
                        // context for a toast.
                        if (isAdded()) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Always goes to the server, whatever the network state; ModelTabFragment.refresh calls it.
     */
    public void refresh() {
        loadTemplates();
    }

    /**
     * One row per template and a single view type. The rotateAnimator field is shared across all
     * rows, so it always holds the animator started most recently.
     */
    class ModelSmsAdapter extends RecyclerView.Adapter {
        private Animator rotateAnimator;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ModelSmsItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ModelSmsItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ModelSmsItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_model_sms, null));
        }

        /**
         * Sets the template text and wires the add icon to open the edit screen with the template
         * and type 1. It then rebuilds the argument panel from the template's linkArgs.
         */
        public void bindItem(final ModelSmsItemHolder holder, final int position) {
            final PhoneCallData data = items.get(position);
            holder.contentText.setText(data.getContent());

            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getContext(), DianHuaEditActivity.class);
                    intent.putExtra("data",data);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            });
            if (moreVisible) {
                holder.moreLayout.setVisibility(View.VISIBLE);
            }
            // Tapping toggles this row's panel and sets the shared flag to match; reopening it
            // also takes this template out of edit mode.
            holder.addContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.moreLayout.getVisibility() == View.VISIBLE) {
                        moreVisible = false;
                        holder.moreLayout.setVisibility(View.GONE);
                    } else {
                        data.setSmsEditing(false);
                        moreVisible = true;
                        holder.moreLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Holders are recycled, so the argument rows of the previous binding are cleared
            // first; without this they would pile up on every rebind.
            holder.moreLayout.removeAllViews();

            // With no saved sets, the add icon plays the rotate animation and there is nothing to
            // delete.
            if (data.getLinkArgs() == null || data.getLinkArgs().size() == 0) {
                rotateAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.rotate_anim);
                rotateAnimator.setTarget(holder.addIcon);
                rotateAnimator.start();
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                // Cancels whichever row's animation was started last and sets this icon back to
                // 40dp square.
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.addIcon.getLayoutParams();
                    params.width = DeviceUtils.dipToPx(getContext(), 40.0F);
                    params.height = DeviceUtils.dipToPx(getContext(), 40.0F);
                    holder.addIcon.setLayoutParams(params);
                }
                holder.deleteIcon.setVisibility(View.VISIBLE);
                // The delete icon toggles edit mode for this template, and the full rebind redraws
                // its set rows with delete images.
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.setSmsEditing(!data.isSmsEditing());
                        moreVisible = true;
                        notifyDataSetChanged();
                    }
                });

                for (final List<String> args : data.getLinkArgs()) {
                    // an argument set is selected when it matches the arguments currently in use
                    boolean selected = false;
                    // Sizes must match first, then the sets are compared as joined text, so
                    // ["ab","c"] and ["a","bc"] both give "abc" and count as selected.
                    if (data.getArgs2() != null && args.size() == data.getArgs2().size()) {
                        StringBuilder inUse = new StringBuilder();
                        StringBuilder candidate = new StringBuilder();
                        for (String s : data.getArgs2()) {
                            Log.e("args222", s);
                            inUse.append(s);
                        }
                        for (String s : args) {
                            Log.e("args", s);
                            candidate.append(s);
                        }
                        if (TextUtils.equals(inUse.toString(), candidate.toString())) {
                            selected = true;
                        }
                    }
                    final boolean finalSelected = selected;
                    View moreView = LayoutInflater.from(getContext()).inflate(R.layout.item_sms_select, null);
                    // One text view per argument, sized at 16 times the screen density in pixels,
                    // which is the same as 16dp.
                    for (String arg : args) {
                        TextView textView = new TextView(getContext());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().density * 16);
                        textView.setTextColor(getResources().getColor(R.color.tv_272727));
                        textView.setText(arg);
                        ((LinearLayout) moreView.findViewById(R.id.ll_args)).addView(textView);
                    }
                    // In edit mode the left image becomes a delete button; otherwise a filled or
                    // hollow image shows whether this set is the one in use.
                    if (data.isSmsEditing()) {
                        ((ImageView) moreView.findViewById(R.id.rb_left)).setImageResource(R.drawable.img_shanchu);
                        moreView.findViewById(R.id.rb_left).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("itemviewClick", "rb_left");
                                // If other sets remain and this one was in use, the in-use
                                // arguments and show content are cleared and the template is
                                // published again as current. If it was not in use, the set is
                                // only removed. If it was the last set, args2 and the show content
                                // are cleared, but the current SMS is not republished.
                                if (data.getLinkArgs().size() > 1) {
                                    if (finalSelected) {
                                        data.getLinkArgs().remove(args);
                                        data.setArgs2(new ArrayList<>());
                                        data.setShowContent("");
                                        MyApp.getInstance().setCurrentSms(data);
                                        MyApp.getInstance().updateSmsRecord(data);
                                        notifyDataSetChanged();
                                    } else {
                                        data.getLinkArgs().remove(args);
                                        MyApp.getInstance().updateSmsRecord(data);
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    data.getLinkArgs().remove(args);
                                    data.setArgs2(new ArrayList<>());
                                    data.setShowContent("");
                                    MyApp.getInstance().updateSmsRecord(data);
                                    notifyDataSetChanged();
                                }
                                getContext().sendBroadcast(new Intent("refreshsms"));
                            }
                        });
                    } else {
                        if (finalSelected) {
                            ((ImageView) moreView.findViewById(R.id.rb_left)).setImageResource(R.drawable.img_shixin);
                        } else {
                            ((ImageView) moreView.findViewById(R.id.rb_left)).setImageResource(R.drawable.img_kongxin);
                        }
                    }

                    // Outside edit mode, tapping a set makes it the one in use for this template,
                    // just as a "usesms" broadcast does.
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.isSmsEditing()) {
                                return;
                            }
                            Log.e("itemviewClick", "itemView");
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getArgs2() != null && items.get(i).getArgs2().size() > 0) {
                                        items.get(i).setArgs2(new ArrayList<>());
                                    }
                                }
                                data.setArgs2(args);

                                // fill the '#'-separated template parts with the arguments in order
                                StringBuilder sb = new StringBuilder();
                                // Each '#'-separated part is followed by the argument at the same
                                // index. Example: "Hi #, code #." splits into ["Hi ", ", code ",
                                // "."] and with args ["Ann","42"] gives "Hi Ann, code 42.". Extra
                                // arguments are dropped, and String.split drops trailing empty
                                // parts, so "Hi #" with ["Ann"] gives "Hi Ann".
                                String[] strings = data.getContent().split("#");
                                for (int i = 0; i < strings.length; i++) {
                                    sb.append(strings[i]);
                                    if (i < args.size()) {
                                        Log.e("strings==", args.get(i));
                                        sb.append(args.get(i));
                                    }
                                }
                                Log.e("sb.toString", sb.toString());
                                data.setShowContent(sb.toString());
                                MyApp.getInstance().setCurrentSms(data);
                                MyApp.getInstance().updateSmsRecord(data);

                                getContext().sendBroadcast(new Intent("refreshsms"));
                            notifyDataSetChanged();
                            // Switches to the same page as the "usesms" path, under the same
                            // CallTabFragment requirement.
                            if (getActivity() instanceof MainTabActivity) {
                                ((MainTabActivity) getActivity()).viewPager.setCurrentItem(0);
                                ((CallTabFragment) ((MainTabActivity) getActivity()).fragments[0]).viewPager.setCurrentItem(1);
                            }
                        }
                    });

                    // Each argument-set row fills the panel's width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.moreLayout.addView(moreView, params);
                }
            }
        }

        class ModelSmsItemHolder extends RecyclerView.ViewHolder {
            TextView contentText;
            ImageView addIcon, deleteIcon;
            LinearLayout moreLayout;
            RelativeLayout addContainer;

            /**
             * Looks up the child views once per holder, so binding does not repeat findViewById
             * for them.
             */
            public ModelSmsItemHolder(View itemView) {
                super(itemView);
                deleteIcon = (ImageView) itemView.findViewById(R.id.ivDelete);
                addIcon = (ImageView) itemView.findViewById(R.id.jiahao);
                addContainer = (RelativeLayout) itemView.findViewById(R.id.rl_add);
                contentText = (TextView) itemView.findViewById(R.id.txt_content);
                moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            }

        }
    }
}
