/*
 * Connects a PayGoodsActivity to its layout. bind stores the required goods list view on the
 * activity and attaches debouncing click listeners to two other views that call clickBack and
 * clickMore. Those two views are kept on the unbinder, not the activity, so unbind can later
 * remove their listeners after nulling recyclerView. unbind works once and throws on a second
 * call.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class PayGoodsActivity$$ViewBinder<T extends PayGoodsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    PayGoodsUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_goods, "field 'recyclerView'"), R.id.rv_goods, "field 'recyclerView'");
    // The view is found only to attach the listener; the quoted method name is what a missing-view
    // error reports.
    unbinder.backView = finder.findRequiredView(source, R.id.imageView2, "method 'clickBack'");
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap does not call clickBack twice.
    unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickBack(view);
      }
    });
    unbinder.moreView = finder.findRequiredView(source, R.id.textView5, "method 'clickMore'");
    unbinder.moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickMore(view);
      }
    });
    return unbinder;
  }

  protected PayGoodsUnbinder<T> createUnbinder(T target) {
    return new PayGoodsUnbinder<>(target);
  }

  protected static class PayGoodsUnbinder<T extends PayGoodsActivity> implements Unbinder {
    private T target;

    View backView;

    View moreView;

    protected PayGoodsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder already used, so a second unbind fails instead of touching
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.recyclerView = null;

      // Removing the listeners releases the anonymous classes that capture target, so these views
      // no longer keep the activity reachable.
      backView.setOnClickListener(null);
      moreView.setOnClickListener(null);
    }
  }
}
