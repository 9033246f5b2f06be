/*
 * Binds StencilActivity's template container, its counter text and three buttons by looking each
 * required view up in the source through the Finder. The two views are stored straight into the
 * target's fields. Each button gets a debouncing click listener that calls backListener,
 * saveListener or saveApplyClick on the target. The returned unbinder keeps the three buttons so
 * that unbind can detach their listeners and null the target's fields. unbind works once, and a
 * second call throws IllegalStateException.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class StencilActivity$$ViewBinder<T extends StencilActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so the button views can be recorded on it as each
    // one is found.
    StencilUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.stencilTag = finder.castView(finder.findRequiredView(source, R.id.stencil_tag, "field 'stencilTag'"), R.id.stencil_tag, "field 'stencilTag'");
    target.txt_shengyuzishu = finder.castView(finder.findRequiredView(source, R.id.txt_shengyuzishu, "field 'txt_shengyuzishu'"), R.id.txt_shengyuzishu, "field 'txt_shengyuzishu'");
    view = finder.findRequiredView(source, R.id.backBtn, "method 'backListener'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backListener();
      }
    });
    view = finder.findRequiredView(source, R.id.saveBtn, "method 'saveListener'");
    unbinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveListener();
      }
    });
    view = finder.findRequiredView(source, R.id.saveApplyBtn, "method 'saveApplyClick'");
    unbinder.saveApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // saveApplyClick is the only handler here that receives the clicked view.
        target.saveApplyClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return their own unbinder subclass.
   */
  protected StencilUnbinder<T> createUnbinder(T target) {
    return new StencilUnbinder<T>(target);
  }

  protected static class StencilUnbinder<T extends StencilActivity> implements Unbinder {
    /**
     * Set to null by the first unbind, which is what makes a second call fail.
     */
    private T target;

    View backButton;

    View saveButton;

    View saveApplyButton;

    protected StencilUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard makes unbind single-use, so releaseViews never runs against a cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.stencilTag = null;
      target.txt_shengyuzishu = null;

      // The three button fields are all assigned in bind before it returns, so this relies on bind
      // having completed.
      backButton.setOnClickListener(null);
      saveButton.setOnClickListener(null);
      saveApplyButton.setOnClickListener(null);
    }
  }
}
