/*
 * Connects a MineAudioActivity to its layout. bind looks up four required views by id, casts each
 * one to its field's type and stores it on the activity, then returns an unbinder that holds the
 * activity. Calling unbind on that unbinder nulls the same four fields and drops its reference, so
 * it works once and a second call throws.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class MineAudioActivity$$ViewBinder<T extends MineAudioActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before any lookup, and createUnbinder is the hook a subclass can
    // override to return an unbinder that clears more views.
    MineAudioUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description if the id is not found in source,
    // so every one of these views must exist in the layout.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvTools = finder.castView(finder.findRequiredView(source, R.id.tv_menu, "field 'tvTools'"), R.id.tv_menu, "field 'tvTools'");
    target.ibBack = finder.castView(finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'"), R.id.ib_back, "field 'ibBack'");
    target.rvList = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
    return unbinder;
  }

  protected MineAudioUnbinder<T> createUnbinder(T target) {
    return new MineAudioUnbinder<>(target);
  }

  protected static class MineAudioUnbinder<T extends MineAudioActivity> implements Unbinder {
    private T target;

    protected MineAudioUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that was already used, so unbinding twice fails instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.tvTitle = null;
      target.tvTools = null;
      target.ibBack = null;
      target.rvList = null;
    }
  }
}
