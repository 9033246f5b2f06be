/*
 * Wires a ChangePassActivity layout. It assigns the three password inputs, the submit button and
 * the two error labels to the activity's fields, and routes clicks on the submit, back and reset
 * views to the activity's handler methods. The clickable views are kept in the unbinder so unbind
 * can remove their listeners before dropping the target. Clicks go through
 * DebouncingOnClickListener, which ignores a click arriving right after another, so a quick double
 * tap on submit reaches the handler once.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class ChangePassActivity$$ViewBinder<T extends ChangePassActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ChangePassUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.et_pass_old, "field 'etPassOld'");
        target.etPassOld = finder.castView(view, R.id.et_pass_old, "field 'etPassOld'");
        view = finder.findRequiredView(source, R.id.et_pass_new, "field 'etPassNew'");
        target.etPassNew = finder.castView(view, R.id.et_pass_new, "field 'etPassNew'");
        view = finder.findRequiredView(source, R.id.et_pass_new_two, "field 'etPassNewTwo'");
        target.etPassNewTwo = finder.castView(view, R.id.et_pass_new_two, "field 'etPassNewTwo'");
        // The submit view is both a field and a click source, so it is assigned to btSubmit and
        // also stored as submitView for listener removal.
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'OnSubmitClick'");
        target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
        unbinder.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSubmitClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_error_1, "field 'txtError1'");
        target.txtError1 = finder.castView(view, R.id.txt_error_1, "field 'txtError1'");
        view = finder.findRequiredView(source, R.id.txt_error_2, "field 'txtError2'");
        target.txtError2 = finder.castView(view, R.id.txt_error_2, "field 'txtError2'");
        // The back and reset views only receive clicks and are bound to no field, so the unbinder
        // holds the only reference kept to them here.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_chongzhi, "method 'OnChongZhiClick'");
        unbinder.chongzhiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnChongZhiClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Creates the unbinder.
     *
     * @param target Target class for view binding.
     */
    protected ChangePassUnbinder<T> createUnbinder(T target) {
        return new ChangePassUnbinder<T>(target);
    }

    protected static class ChangePassUnbinder<T extends ChangePassActivity> implements Unbinder {
        private T target;

        /**
         * Set during bind and used by unbindFields to clear listeners, so unbind must follow a
         * completed bind.
         */
        View submitView;

        View backView;

        View chongzhiView;

        protected ChangePassUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Throws on repeat calls, because the first call nulls target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.etPassOld = null;
            target.etPassNew = null;
            target.etPassNewTwo = null;
            // Clearing the listener releases the anonymous class that refers to the activity, so
            // the view no longer keeps the activity reachable.
            submitView.setOnClickListener(null);
            target.btSubmit = null;
            target.txtError1 = null;
            target.txtError2 = null;
            backView.setOnClickListener(null);
            chongzhiView.setOnClickListener(null);
        }
    }
}
