/*
 * Finds the five views of the custom tag screen in the given source, casts each one to its field
 * type and stores it on the activity. It then returns an unbinder that can clear those fields
 * again. bind must run after the layout is set, because every lookup is required. The unbinder
 * holds the activity until unbind is called once.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

@SuppressWarnings("ALL")
public class CustomTagActivity$$ViewBinder<T extends CustomTagActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CustomTagUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup throws if the id is absent, and castView throws if the view has the wrong
    // type; the quoted text is only used in that error message.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.mListview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.mListview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.llay_add, "field 'llayAdd'");
    target.llayAdd = finder.castView(view, R.id.llay_add, "field 'llayAdd'");
    view = finder.findRequiredView(source, R.id.tv_menu_b, "field 'tvMenu'");
    target.tvMenu = finder.castView(view, R.id.tv_menu_b, "field 'tvMenu'");
    return unbinder;
  }

  /**
   * Protected and overridable, so a subclass can supply its own unbinder type.
   */
  protected CustomTagUnbinder<T> createUnbinder(T target) {
    return new CustomTagUnbinder<T>(target);
  }

  protected static class CustomTagUnbinder<T extends CustomTagActivity> implements Unbinder {
    private T target;

    protected CustomTagUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so each unbinder can be used only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.ibBack = null;
      target.tvTitle = null;
      target.mListview = null;
      target.llayAdd = null;
      target.tvMenu = null;
    }
  }
}
