/*
 * Connects CompanyStatusActivity to its layout: bind stores the RecyclerView in rvList and
 * forwards back-icon clicks to onBack through a debouncing listener. The unbinder holds the back
 * view so that unbind can drop that listener and null rvList. It refuses to run a second time.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CompanyStatusActivity$$ViewBinder<T extends CompanyStatusActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CompanyStatusUnbinder<T> unbinder = createUnbinder(target);
    target.rvList = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
    View view;
    // The description names the handler, so the error for a missing view points at onBack.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    return unbinder;
  }

  protected CompanyStatusUnbinder<T> createUnbinder(T target) {
    return new CompanyStatusUnbinder<T>(target);
  }

  protected static class CompanyStatusUnbinder<T extends CompanyStatusActivity> implements Unbinder {
    private T target;

    View backView;

    protected CompanyStatusUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      // Only the field is nulled; the adapter and layout manager stay set on the RecyclerView
      // itself.
      target.rvList = null;

      backView.setOnClickListener(null);
    }
  }
}
