/*
 * Binds CompanySwitchActivity's layout. It finds the list view and stores it in the activity's
 * recyclerView field. It then gives the back, status and switch views debounced click listeners
 * that call the matching activity handlers. The returned unbinder keeps references to those three
 * views so unbind can null the field and remove the listeners. Unbind works only once; a second
 * call throws IllegalStateException.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CompanySwitchActivity$$ViewBinder<T extends CompanySwitchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CompanySwitchUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_list, "field 'recyclerView'");
    // The view is also stored in the unbinder because unbindViews needs it later to remove this
    // listener; the status and switch views are kept for the same reason.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'OnBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_status, "method 'OnStatusClick'");
    unbinder.statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnStatusClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_switch, "method 'OnSwitchClick'");
    unbinder.switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnSwitchClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a separate protected method, so a subclass of this binder can return its own unbinder
   * type.
   */
  protected CompanySwitchUnbinder<T> createUnbinder(T target) {
    return new CompanySwitchUnbinder<T>(target);
  }

  protected static class CompanySwitchUnbinder<T extends CompanySwitchActivity> implements Unbinder {
    private T target;

    View backView;

    View statusView;

    View switchView;

    protected CompanySwitchUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.recyclerView = null;

      backView.setOnClickListener(null);

      statusView.setOnClickListener(null);

      switchView.setOnClickListener(null);
    }
  }
}
