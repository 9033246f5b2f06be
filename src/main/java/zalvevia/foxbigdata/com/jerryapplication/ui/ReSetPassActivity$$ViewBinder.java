/*
 * Connects ReSetPassActivity's view fields and handler methods to the views of its layout, and
 * lets those connections be torn down again. bind looks up each required view by id and casts it
 * into the target's field. For the back, phone, submit and verify views it also attaches a click
 * listener or text watcher that forwards to the matching activity method. The returned
 * ActivityUnbinder records exactly those views and the watcher, so unbind can detach what bind
 * attached and then null the fields.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class ReSetPassActivity$$ViewBinder<T extends ReSetPassActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each view that gets a listener can be
        // recorded in it as soon as it is bound.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method for that failure message.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        unbinder.backView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
        // simply forwards the view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onAfterChage'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        unbinder.phoneView = view;
        // The watcher is kept in the unbinder because removeTextChangedListener needs this same
        // instance; only afterTextChanged forwards, and the other two callbacks do nothing.
        unbinder.phoneWatcher = new TextWatcher() {
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override public void afterTextChanged(Editable p0) {
                target.onAfterChage(p0);
            }
        };
        ((TextView) view).addTextChangedListener(unbinder.phoneWatcher);
        // etPass and etVerify get no listener, so nothing about them is stored in the unbinder and
        // unbinding only nulls their fields.
        view = finder.findRequiredView(source, R.id.et_pass, "field 'etPass'");
        target.etPass = finder.castView(view, R.id.et_pass, "field 'etPass'");
        view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
        target.etVerify = finder.castView(view, R.id.et_verify, "field 'etVerify'");
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onSubmitClick'");
        target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
        unbinder.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSubmitClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_verify, "field 'btVerify' and method 'OnVerifyClick'");
        target.btVerify = finder.castView(view, R.id.bt_verify, "field 'btVerify'");
        unbinder.verifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.OnVerifyClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder, which bind then fills in.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Holds the target until unbind and keeps the views that carry listeners; the view fields are
     * package-visible so bind can assign them directly.
     */
    protected static class ActivityUnbinder<T extends ReSetPassActivity> implements Unbinder {
        private T target;
        View backView;

        View phoneView;

        TextWatcher phoneWatcher;

        View submitView;

        View verifyView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled after the first release, so any second call throws instead of
            // releasing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        /**
         * Detaches listeners in the same order bind attached them; every recorded view is non-null
         * because bind assigns all four before returning.
         */
        protected void releaseViews(T target) {
            backView.setOnClickListener(null);
            target.ivBack = null;
            ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
            target.etPhone = null;
            target.etPass = null;
            target.etVerify = null;
            submitView.setOnClickListener(null);
            target.btSubmit = null;
            verifyView.setOnClickListener(null);
            target.btVerify = null;
        }
    }
}
