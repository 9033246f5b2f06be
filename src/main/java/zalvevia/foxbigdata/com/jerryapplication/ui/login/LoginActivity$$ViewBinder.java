/*
 * Connects the login screen's views to LoginActivity. bind looks up each required view by id
 * inside source and assigns it to the activity's field. It also wires the text, editor-action,
 * checked-change and click listeners to the activity's handler methods. Every view that gets a
 * listener is stored in a LoginUnbinder, together with the two TextWatcher instances, because
 * removing a watcher needs the same object that was added. The returned unbinder is meant to be
 * called once; after that the activity's view fields are null and the listeners are detached.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

/**
 * T is bounded by LoginActivity so the code can write the activity's package-visible fields and
 * call its handler methods directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    LoginUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field in that error; castView converts the found view to the field's type.
    target.ivEye = finder.castView(finder.findRequiredView(source, R.id.iv_eye, "field 'ivEye'"), R.id.iv_eye, "field 'ivEye'");
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailView' and method 'onEmailTextChanged'");
    target.mEmailView = finder.castView(view, R.id.email, "field 'mEmailView'");
    unbinder.emailView = view;
    // The watcher is kept in the unbinder rather than left anonymous so that unbindViews can pass
    // the same instance to removeTextChangedListener.
    unbinder.emailWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity; castParam turns the CharSequence into the
        // Editable the handler takes, and the before and after callbacks do nothing.
        target.onEmailTextChanged(
          finder.<Editable>castParam(p0, "onTextChanged", 0, "onEmailTextChanged", 0));
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.emailWatcher);
    // One lookup serves three bindings, so the description lists the field and both methods that
    // depend on this id.
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordView', method 'onEditorAction', and method 'onTextChanged'");
    target.mPasswordView = finder.castView(view, R.id.password, "field 'mPasswordView'");
    unbinder.passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The handler's boolean is returned unchanged, so true consumes the editor action and
        // false leaves it to the field's default handling.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    unbinder.passwordWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(
          finder.<Editable>castParam(p0, "onTextChanged", 0, "onTextChanged", 0));
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.passwordWatcher);
    target.mProgressView = finder.findRequiredView(source, R.id.login_progress, "field 'mProgressView'");
    target.mLoginFormView = finder.findRequiredView(source, R.id.email_login_form, "field 'mLoginFormView'");
    // The view with id btn_forget_pass is bound as the CompoundButton field mCheckBox, and its
    // checked changes go to onCheckChange.
    view = finder.findRequiredView(source, R.id.btn_forget_pass, "field 'mCheckBox' and method 'onCheckChange'");
    target.mCheckBox = finder.castView(view, R.id.btn_forget_pass, "field 'mCheckBox'");
    unbinder.checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChange(p0, p1);
      }
    });
    // Views that only carry a click method are never assigned to an activity field; they are kept
    // in the unbinder only so their click listeners can be cleared later.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    unbinder.backView = view;
    // DebouncingOnClickListener calls doClick instead of onClick and drops clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "method 'goLogin'");
    unbinder.signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify, "method 'goModeifyPass'");
    unbinder.modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goModeifyPass(p0);
      }
    });
    return unbinder;
  }

  /**
   * This factory is protected so that a subclass binder can supply its own unbinder subtype.
   */
  protected LoginUnbinder<T> createUnbinder(T target) {
    return new LoginUnbinder<T>(target);
  }

  /**
   * Holds the target plus every view whose listener must be detached later; the fields are
   * package-visible so bind can fill them after construction.
   */
  protected static class LoginUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View emailView;

    TextWatcher emailWatcher;

    View passwordView;

    TextWatcher passwordWatcher;

    View checkBoxView;

    View backView;

    View signInView;

    View modifyView;

    protected LoginUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that were already cleared, so a second unbind call fails
      // instead of running unbindViews on stale references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed through the views saved in this object, because the matching activity
     * fields are set to null in the same pass.
     */
    protected void unbindViews(T target) {
      target.ivEye = null;

      ((TextView) emailView).removeTextChangedListener(emailWatcher);
      target.mEmailView = null;

      ((TextView) passwordView).setOnEditorActionListener(null);
      ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
      target.mPasswordView = null;

      target.mProgressView = null;
      target.mLoginFormView = null;

      ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
      target.mCheckBox = null;

      backView.setOnClickListener(null);
      signInView.setOnClickListener(null);
      modifyView.setOnClickListener(null);
    }
  }
}
