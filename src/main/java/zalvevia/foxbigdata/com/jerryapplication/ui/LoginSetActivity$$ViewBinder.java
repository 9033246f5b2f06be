/*
 * Binds the register and login images of the login choice screen and routes their clicks to
 * onRegisterClick and onLoginClick. Each view is kept in the unbinder as well as on the activity.
 * This is needed because unbind must detach the click listeners, not just clear the fields.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

@SuppressWarnings("ALL")
public class LoginSetActivity$$ViewBinder<T extends LoginSetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LoginSetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imageView9, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = finder.castView(view, R.id.imageView9, "field 'btnRegister'");
    unbinder.registerView = view;
    // The debouncing listener filters out repeated clicks that arrive before the first one is
    // handled, so a burst of taps starts the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView8, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = finder.castView(view, R.id.imageView8, "field 'btnLogin'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    return unbinder;
  }

  protected LoginSetUnbinder<T> createUnbinder(T target) {
    return new LoginSetUnbinder<T>(target);
  }

  protected static class LoginSetUnbinder<T extends LoginSetActivity> implements Unbinder {
    private T target;

    /**
     * Kept so releaseViews can remove the listener; it is set during bind, before the unbinder is
     * returned.
     */
    View registerView;

    View loginView;

    protected LoginSetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      // Removing the listener drops its reference to the target activity.
      registerView.setOnClickListener(null);
      target.btnRegister = null;
      loginView.setOnClickListener(null);
      target.btnLogin = null;
    }
  }
}
