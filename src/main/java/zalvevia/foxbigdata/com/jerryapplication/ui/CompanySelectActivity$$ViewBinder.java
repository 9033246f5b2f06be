/*
 * Binds CompanySelectActivity: bind fills the scroll view and content layout fields from the
 * source and sends back-icon clicks to onBackClick through a debouncing listener. The unbinder
 * keeps the back view so that unbind can remove its listener and null both fields. Unbind is valid
 * only once per binding.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CompanySelectActivity$$ViewBinder<T extends CompanySelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CompanySelectUnbinder<T> unbinder = createUnbinder(target);
    // castView converts the found view to the field's declared type, ScrollView here, and fails
    // with the description if the layout's view has a different type.
    target.rvList = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
    target.llContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'");
    View view;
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

  protected CompanySelectUnbinder<T> createUnbinder(T target) {
    return new CompanySelectUnbinder<T>(target);
  }

  protected static class CompanySelectUnbinder<T extends CompanySelectActivity> implements Unbinder {
    private T target;

    View backView;

    protected CompanySelectUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise call clearViews with a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.rvList = null;
      target.llContent = null;

      backView.setOnClickListener(null);
    }
  }
}
