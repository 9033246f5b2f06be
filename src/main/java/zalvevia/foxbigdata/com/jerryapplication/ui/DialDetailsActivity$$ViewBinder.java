/*
 * Binds the call-details screen. Each of five required views is found by id in the source, cast to
 * the matching activity field and assigned. The returned unbinder later sets those fields back to
 * null. The ib_back view is stored in imgBack, so its type in the layout must be assignable to
 * ImageView.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

@SuppressWarnings("ALL")
public class DialDetailsActivity$$ViewBinder<T extends DialDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DialDetailsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw, and a view of the wrong type makes castView
    // throw; the quoted field text appears in that message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.ib_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.mRecyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.mRecyclerview, "field 'mRecyclerview'");
    return unbinder;
  }

  protected DialDetailsUnbinder<T> createUnbinder(T target) {
    return new DialDetailsUnbinder<T>(target);
  }

  protected static class DialDetailsUnbinder<T extends DialDetailsActivity> implements Unbinder {
    private T target;

    protected DialDetailsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: after the first, target is null and this throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Clears only the bound view fields; every other field on the activity keeps its value.
     */
    protected void releaseViews(T target) {
      target.tvTitle = null;
      target.imgBack = null;
      target.tvUserName = null;
      target.tvMobile = null;
      target.mRecyclerview = null;
    }
  }
}
