/*
 * Wires IdentifyActivity's views to its fields and click handlers through ButterKnife. bind looks
 * up each required view in the source, stores the two card images in the target's ivFore and
 * ivBack fields, and attaches debouncing listeners that forward taps to the target's handler
 * methods. Each looked-up view is also recorded on the returned ViewUnbinder. That unbinder's
 * unbind removes the listeners and nulls the fields, and it may run only once per binding.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class IdentifyActivity$$ViewBinder<T extends IdentifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each view can be recorded on it as it is bound; createUnbinder lets a
    // subclass supply its own unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_fore, "field 'ivFore' and method 'onForeClick'");
    target.ivFore = finder.castView(view, R.id.iv_fore, "field 'ivFore'");
                    unbinder.foreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackSideClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
                    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackSideClick(p0);
      }
    });
    // The back arrow and the submit button get only a click handler and no field, so unbindViews
    // has no target field to clear for them.
    view = finder.findRequiredView(source, R.id.imageView2, "method 'backClick'");
                unbinder.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'onSubmitClick'");
                unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends IdentifyActivity> implements Unbinder {
    private T target;

    View foreView;
    View backView;
    View backButtonView;
    View submitView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target marks the binding as used up, so a second call throws instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      foreView.setOnClickListener(null);
      target.ivFore = null;
      backView.setOnClickListener(null);
      target.ivBack = null;
      backButtonView.setOnClickListener(null);
      submitView.setOnClickListener(null);
    }
  }
}
