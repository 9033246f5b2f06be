/*
 * Wires SmsHistoryActivity's views and click handlers. bind finds each required view by id and
 * casts it into the matching field on the target. For each clickable view it also keeps the view
 * on the unbinder and attaches a debouncing listener that calls the target's handler. Each view is
 * handled independently, so the order of lookups carries no dependency. The returned unbinder
 * later reverses every step, clearing listeners and nulling target fields, and can be used once
 * only.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class SmsHistoryActivity$$ViewBinder<T extends SmsHistoryActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        SmsHistoryActivityUnbinder<T> unbinder = createUnbinder(target);

        // One local is reused for each clickable view, so the same instance goes to the target
        // field, the unbinder and the listener.
        View view;
        // The description string names the field and method this id serves; the library uses it to
        // report a view that cannot be found.
        view = finder.findRequiredView(source, R.id.txt_edit, "field 'txtBianji' and method 'onEdit'");
        target.txtBianji = finder.castView(view, R.id.txt_edit, "field 'txtBianji'");
        unbinder.editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEdit(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_chongfa, "field 'txtChongfa' and method 'onChongFa'");
        target.txtChongfa = finder.castView(view, R.id.txt_chongfa, "field 'txtChongfa'");
        unbinder.chongFaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChongFa(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_xuanmuban, "field 'txtXuanmuban' and method 'onXuanmuban'");
        target.txtXuanmuban = finder.castView(view, R.id.txt_xuanmuban, "field 'txtXuanmuban'");
        unbinder.xuanMuBanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onXuanmuban(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_shanchu, "field 'txtShanchu' and method 'onShanchu'");
        target.txtShanchu = finder.castView(view, R.id.txt_shanchu, "field 'txtShanchu'");
        unbinder.shanChuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShanchu(p0);
            }
        });
        // llBottom and rvList have no click handler, so they are only cast into fields and are not
        // kept on the unbinder.
        target.llBottom = finder.castView(finder.findRequiredView(source, R.id.bottom_layout, "field 'llBottom'"), R.id.bottom_layout, "field 'llBottom'");
        target.rvList = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
        return unbinder;
    }

    protected SmsHistoryActivityUnbinder<T> createUnbinder(T target) {
        return new SmsHistoryActivityUnbinder<>(target);
    }

    /**
     * Keeps the target and every view that got a listener, so unbind detaches listeners from the
     * same instances that bind wired.
     */
    protected static class SmsHistoryActivityUnbinder<T extends SmsHistoryActivity> implements Unbinder {

        private T target;

        View editView;
        View chongFaView;
        View xuanMuBanView;
        View shanChuView;
        View backView;
        protected SmsHistoryActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran. The target is cleared only after onUnbind
            // returns.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            onUnbind(target);
            this.target = null;
        }

        /**
         * Mirrors bind: every listener set there is removed and every field assigned there is
         * nulled. Keep the two in step when adding or removing a binding.
         */
        protected void onUnbind(T target) {
            editView.setOnClickListener(null);
            target.txtBianji = null;
            chongFaView.setOnClickListener(null);
            target.txtChongfa = null;
            xuanMuBanView.setOnClickListener(null);
            target.txtXuanmuban = null;
            shanChuView.setOnClickListener(null);
            target.txtShanchu = null;
            target.llBottom = null;
            target.rvList = null;
            backView.setOnClickListener(null);
            target.ivBack = null;
        }
    }

}
