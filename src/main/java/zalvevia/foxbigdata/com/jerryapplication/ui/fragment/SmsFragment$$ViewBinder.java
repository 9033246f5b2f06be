/*
 * Wires SmsFragment's annotated fields and click handlers to views found in the inflated layout,
 * and returns an Unbinder that later undoes that wiring. bind looks up each required view and
 * casts it into the target's field. For the two clickable text views it also keeps the raw view in
 * the unbinder so the listener can be removed later. unbind may run only once: it nulls the
 * fragment's view fields and detaches both listeners.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.views.ModelView2;

public class SmsFragment$$ViewBinder<T extends SmsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.modelView = finder.castView(finder.findRequiredView(source, R.id.current_model, "field 'modelView'"), R.id.current_model, "field 'modelView'");
    View view;
    // One lookup serves both the txtBianji field and its click handler, so the same view goes into
    // the field and into the unbinder.
    view = finder.findRequiredView(source, R.id.txt_bianji, "field 'txtBianji' and method 'onBianjiClick'");
    target.txtBianji = finder.castView(view, R.id.txt_bianji, "field 'txtBianji'");
    unbinder.bianjiView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding the view to
    // onBianjiClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBianjiClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_shiyong, "field 'txtShiyong' and method 'OnShiyongClick'");
    target.txtShiyong = finder.castView(view, R.id.txt_shiyong, "field 'txtShiyong'");
    unbinder.shiyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnShiyongClick(p0);
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends SmsFragment> implements Unbinder {
    private T fragment;

    View bianjiView;

    View shiyongView;

    protected FragmentUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      // A null fragment marks a finished unbind, so a second call fails instead of clearing twice.
      if (fragment == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(fragment);
      fragment = null;
    }

    protected void clearFields(T fragment) {
      fragment.modelView = null;
      // Listeners are removed through the views saved in the unbinder, because the fragment's own
      // fields are being nulled in the same pass.
      bianjiView.setOnClickListener(null);
      fragment.txtBianji = null;
      shiyongView.setOnClickListener(null);
      fragment.txtShiyong = null;
    }
  }
}
