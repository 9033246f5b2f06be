/*
 * Binds SystemMessageDetailActivity's content text view and its back image, which calls
 * onBackClick through a debouncing listener. The back view is held on DetailUnbinder because the
 * activity has no field for it. unbind clears the text field and the listener once and throws
 * IllegalStateException if called again.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class SystemMessageDetailActivity$$ViewBinder<T extends SystemMessageDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    DetailUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.imageView2, "method 'onBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick(view);
      }
    });
    return unbinder;
  }

  protected DetailUnbinder<T> createUnbinder(T target) {
    return new DetailUnbinder<T>(target);
  }

  protected static class DetailUnbinder<T extends SystemMessageDetailActivity> implements Unbinder {
    private T target;

    View backView;

    protected DetailUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a second call fails here before
      // backView is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.txtContent = null;
      backView.setOnClickListener(null);
    }
  }
}
