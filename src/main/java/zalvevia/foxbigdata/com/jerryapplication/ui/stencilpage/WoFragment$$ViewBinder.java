/*
 * Binds WoFragment's back arrow, QR image, version text and shiyong view by looking each required
 * view up in the source through the Finder. shiyong and txt_change get debouncing click listeners
 * that call onShiyong and onChange. The shiyong view is looked up once and used both for its field
 * and for its listener. The unbinder keeps the two clicked views so that unbind can detach their
 * listeners and null the four fields. A second call to unbind throws IllegalStateException.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class WoFragment$$ViewBinder<T extends WoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    WoFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The back arrow is only bound as a field here; its click handling is set in the fragment
    // itself.
    target.imgButtonBack = finder.castView(finder.findRequiredView(source, R.id.backBtn, "field 'imgButtonBack'"), R.id.backBtn, "field 'imgButtonBack'");
    target.erweima = finder.castView(finder.findRequiredView(source, R.id.erweima, "field 'erweima'"), R.id.erweima, "field 'erweima'");
    target.currentVersion = finder.castView(finder.findRequiredView(source, R.id.current_version, "field 'currentVersion'"), R.id.current_version, "field 'currentVersion'");
    view = finder.findRequiredView(source, R.id.shiyong, "field 'shiyong' and method 'onShiyong'");
    target.shiyong = finder.castView(view, R.id.shiyong, "field 'shiyong'");
    unbinder.shiyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShiyong(p0);
      }
    });
    // txt_change has a click handler but no field on the target, so only the unbinder keeps it.
    view = finder.findRequiredView(source, R.id.txt_change, "method 'onChange'");
    unbinder.changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChange(p0);
      }
    });
    return unbinder;
  }

  protected WoFragmentUnbinder<T> createUnbinder(T target) {
    return new WoFragmentUnbinder<T>(target);
  }

  protected static class WoFragmentUnbinder<T extends WoFragment> implements Unbinder {
    private T target;

    View shiyongView;

    View changeView;

    protected WoFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target becomes null after the first unbind, so this check makes unbind single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.imgButtonBack = null;
      target.erweima = null;
      target.currentVersion = null;

      shiyongView.setOnClickListener(null);
      target.shiyong = null;
      changeView.setOnClickListener(null);
    }
  }
}
