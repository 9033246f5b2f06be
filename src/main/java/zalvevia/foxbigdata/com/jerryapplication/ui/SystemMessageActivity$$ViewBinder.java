/*
 * Binds SystemMessageActivity's views and click handlers and later releases them. bind finds each
 * required view by id and casts it into the target's field. It wires tv_menu to onReadClick and
 * ib_back to onBackClick through debouncing listeners. The clickable views are kept on the
 * unbinder so that unbind can detach their listeners. unbind works once; a second call throws
 * IllegalStateException.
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

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // One tv_menu view both fills tvTools and carries the read-all click, so it is also kept as
    // menuView for unbinding.
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tvTools' and method 'onReadClick'");
    target.tvTools = finder.castView(view, R.id.tv_menu, "field 'tvTools'");
    unbinder.menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onReadClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rv_list, "field 'rvList'");
    // ib_back has no field on the target, so backView on the unbinder is the only reference
    // unbindViews has for removing its listener.
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick(view);
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends SystemMessageActivity> implements Unbinder {
    private T target;

    View menuView;

    View backView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a repeated call fails here before any view is
      // touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tvTitle = null;
      menuView.setOnClickListener(null);
      target.tvTools = null;
      target.rvList = null;
      backView.setOnClickListener(null);
    }
  }
}
