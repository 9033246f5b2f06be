/*
 * Binds ModifyActivity's four text fields and its back and save buttons. bind assigns each
 * required view to its activity field and routes the button clicks to backListener and
 * saveListener. The two button views are kept in ModifyUnbinder so unbind can clear their click
 * listeners later, and unbind may run only once.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class ModifyActivity$$ViewBinder<T extends ModifyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ModifyUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup throws if the id is missing from source; castView converts the found view to the
    // field's type.
    target.mUserName = finder.castView(finder.findRequiredView(source, R.id.username, "field 'mUserName'"), R.id.username, "field 'mUserName'");
    target.mOldPass = finder.castView(finder.findRequiredView(source, R.id.oldpass, "field 'mOldPass'"), R.id.oldpass, "field 'mOldPass'");
    target.mNewPass = finder.castView(finder.findRequiredView(source, R.id.newpass, "field 'mNewPass'"), R.id.newpass, "field 'mNewPass'");
    target.mNewPass2 = finder.castView(finder.findRequiredView(source, R.id.newpass2, "field 'mNewPass2'"), R.id.newpass2, "field 'mNewPass2'");
    View view;
    view = finder.findRequiredView(source, R.id.imgButtonBack, "method 'backListener'");
    unbinder.backView = view;
    // Clicks arrive through DebouncingOnClickListener, which drops rapid repeats before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backListener();
      }
    });
    view = finder.findRequiredView(source, R.id.imgButtonSave, "method 'saveListener'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveListener();
      }
    });
    return unbinder;
  }

  protected ModifyUnbinder<T> createUnbinder(T target) {
    return new ModifyUnbinder<T>(target);
  }

  protected static class ModifyUnbinder<T extends ModifyActivity> implements Unbinder {
    private T target;

    View backView;

    View saveView;

    protected ModifyUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only the field references are nulled for the text inputs, since no listeners were attached
     * to them.
     */
    protected void unbindViews(T target) {
      target.mUserName = null;
      target.mOldPass = null;
      target.mNewPass = null;
      target.mNewPass2 = null;

      backView.setOnClickListener(null);
      saveView.setOnClickListener(null);
    }
  }
}
