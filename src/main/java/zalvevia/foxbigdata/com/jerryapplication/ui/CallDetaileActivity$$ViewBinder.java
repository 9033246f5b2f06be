/*
 * Connects the views of a CallDetaileActivity layout to its fields and clears them again. bind
 * looks up each required view by id in the source, casts it to the field's declared type, assigns
 * it, and returns an unbinder that holds the target. Calling unbind on that unbinder nulls the
 * same nine fields. bind must run before the activity touches any of those fields, and unbind may
 * be called only once.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CallDetaileActivity$$ViewBinder<T extends CallDetaileActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup, so a subclass overriding createUnbinder can
        // supply its own; it only keeps the target and is returned unchanged at the end.
        CallDetaileUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails instead of handing back null when an id is missing from the
        // layout, and the quoted text names the field so the failure points at the right one;
        // castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ib_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.ib_back, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
        view = finder.findRequiredView(source, R.id.llay_copy, "field 'llayCopy'");
        target.llayCopy = finder.castView(view, R.id.llay_copy, "field 'llayCopy'");
        view = finder.findRequiredView(source, R.id.llay_record, "field 'llayRecord'");
        target.llayRecord = finder.castView(view, R.id.llay_record, "field 'llayRecord'");
        view = finder.findRequiredView(source, R.id.llay_save, "field 'llaySave'");
        target.llaySave = finder.castView(view, R.id.llay_save, "field 'llaySave'");
        view = finder.findRequiredView(source, R.id.iv_call, "field 'ivCall'");
        target.ivCall = finder.castView(view, R.id.iv_call, "field 'ivCall'");
        view = finder.findRequiredView(source, R.id.iv_duanxin, "field 'ivDuanxin'");
        target.ivDuanxin = finder.castView(view, R.id.iv_duanxin, "field 'ivDuanxin'");
        return unbinder;
    }

    /**
     * Creates the unbinder.
     *
     * @param target Target class for view binding.
     */
    protected CallDetaileUnbinder<T> createUnbinder(T target) {
        return new CallDetaileUnbinder<T>(target);
    }

    /**
     * target doubles as the unbinder's state: it is non-null while bindings are live and null once
     * they are cleared.
     */
    protected static class CallDetaileUnbinder<T extends CallDetaileActivity> implements Unbinder {
        private T target;

        protected CallDetaileUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each bind allows exactly
            // one unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            // Dropping the reference after clearing the fields stops the unbinder from keeping the
            // activity reachable, and makes the guard above trip on any repeat call.
            target = null;
        }

        /**
         * Nulls every field that bind assigned; keep this list in step with bind when a view is
         * added or removed, or a view reference survives unbind.
         */
        protected void unbindFields(T target) {
            target.tvTitle = null;
            target.imgBack = null;
            target.tvUserName = null;
            target.tvMobile = null;
            target.llayCopy = null;
            target.llayRecord = null;
            target.llaySave = null;
            target.ivCall = null;
            target.ivDuanxin = null;
        }
    }
}
