/*
 * Wires CompanyActivity to its layout: bind finds the company-name text view and the submit button
 * in the source, stores the text view in the activity's field, and routes clicks on both views to
 * the activity's handlers. The returned unbinder keeps each clickable view so that unbind can
 * later detach the listeners and null the field. Unbind may be called only once, because the first
 * call clears the target.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CompanyActivity$$ViewBinder<T extends CompanyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CompanyActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the id is absent, so the layout must
    // contain both txt_name and bt_submit.
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'onCompany'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    unbinder.nameView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the name calls
    // onCompany only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompany(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'onSubmit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    return unbinder;
  }

  protected CompanyActivityUnbinder<T> createUnbinder(T target) {
    return new CompanyActivityUnbinder<T>(target);
  }

  protected static class CompanyActivityUnbinder<T extends CompanyActivity> implements Unbinder {
    private T target;

    View nameView;

    View submitView;

    protected CompanyActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      nameView.setOnClickListener(null);
      target.txtName = null;

      submitView.setOnClickListener(null);
    }
  }
}
