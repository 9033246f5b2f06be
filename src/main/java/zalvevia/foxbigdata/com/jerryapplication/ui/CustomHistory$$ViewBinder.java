/*
 * Binds CustomHistory to its layout. The list and title views are found and stored in the
 * activity's fields, and the back view gets a debounced click listener that calls onBack. The
 * returned unbinder keeps the back view so unbind can null both fields and remove that listener. A
 * second unbind throws IllegalStateException.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CustomHistory$$ViewBinder<T extends CustomHistory> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    HistoryUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_recycle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.tv_recycle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass of this binder can return its own unbinder.
   */
  protected HistoryUnbinder<T> createUnbinder(T target) {
    return new HistoryUnbinder<T>(target);
  }

  protected static class HistoryUnbinder<T extends CustomHistory> implements Unbinder {
    private T target;

    View backView;

    protected HistoryUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target here makes a repeated unbind fail the check above instead of touching
      // cleared fields.
      target = null;
    }

    protected void unbindViews(T target) {
      target.recyclerView = null;
      target.tv_title = null;

      backView.setOnClickListener(null);
    }
  }
}
