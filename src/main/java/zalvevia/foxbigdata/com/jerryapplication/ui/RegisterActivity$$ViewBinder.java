/*
 * Connects RegisterActivity's view fields and click handlers to its inflated layout, and later
 * releases them. bind looks up each view by id and casts it into the matching field on the target.
 * For the verify button, the agreement check and the back arrow it also attaches a debouncing
 * listener that forwards the click to the activity's handler, and it keeps those three views in
 * the ViewUnbinder it returns. Calling unbind on that object clears the fields and listeners, and
 * it may be called only once per bind.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded in it as
    // soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    View view;
    // findRequiredView fails the whole bind if this id is missing from the layout, and the
    // description string names both the field and the method, so the error says which binding
    // broke.
    view = finder.findRequiredView(source, R.id.bt_verify, "field 'btVerify' and method 'onVerify'");
    target.btVerify = finder.castView(view, R.id.bt_verify, "field 'btVerify'");
    unbinder.verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerify(p0);
      }
    });
    target.etVerify = finder.castView(finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'"), R.id.et_verify, "field 'etVerify'");
    target.etPass = finder.castView(finder.findRequiredView(source, R.id.et_pass, "field 'etPass'"), R.id.et_pass, "field 'etPass'");
    target.etPassRe = finder.castView(finder.findRequiredView(source, R.id.et_pass_re, "field 'etPassRe'"), R.id.et_pass_re, "field 'etPassRe'");
    target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.btSubmit = finder.castView(finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit'"), R.id.bt_submit, "field 'btSubmit'");
    target.ivEye1 = finder.castView(finder.findRequiredView(source, R.id.iv_eye_1, "field 'ivEye1'"), R.id.iv_eye_1, "field 'ivEye1'");
    target.ivEye2 = finder.castView(finder.findRequiredView(source, R.id.iv_eye_2, "field 'ivEye2'"), R.id.iv_eye_2, "field 'ivEye2'");
    view = finder.findRequiredView(source, R.id.cb_check, "field 'checkBox' and method 'onCheckClick'");
    target.checkBox = finder.castView(view, R.id.cb_check, "field 'checkBox'");
    unbinder.checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckClick(p0);
      }
    });
    // The back arrow has a click handler but no field, so it is stored only in the unbinder, where
    // its listener can be removed later.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can override it to return a ViewUnbinder subtype.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;
    View verifyView;
    View checkView;
    View backView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target doubles as the bound flag: it is nulled after the release, so a second unbind
      // throws instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Clears every field that bind set and removes the three click listeners, so those views no
     * longer call back into the activity. ivEye1, ivEye2 and btSubmit keep any listeners that
     * onCreate gave them.
     */
    protected void releaseViews(T target) {
      target.etPhone = null;
      verifyView.setOnClickListener(null);
      target.btVerify = null;
      target.etVerify = null;
      target.etPass = null;
      target.etPassRe = null;
      target.etName = null;
      target.btSubmit = null;
      target.ivEye1 = null;
      target.ivEye2 = null;
      checkView.setOnClickListener(null);
      target.checkBox = null;
      backView.setOnClickListener(null);
    }
  }
}
