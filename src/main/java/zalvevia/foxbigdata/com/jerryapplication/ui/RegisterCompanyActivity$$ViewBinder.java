/*
 * Binds the views and click handlers of a RegisterCompanyActivity to its layout and hands back an
 * Unbinder that reverses the binding. bind() looks up each required view by id, stores the typed
 * view in the activity's field, and for clickable views keeps the View in the unbinder and
 * attaches a debouncing click listener that calls the matching activity method. The unbinder holds
 * the target until unbind() is called once; it then clears the listeners and the activity's view
 * fields.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class RegisterCompanyActivity$$ViewBinder<T extends RegisterCompanyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is bound; unbindViews later needs those same View references.
    RegisterCompanyViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.txt_company_first, "field 'txtCompanyFirst' and method 'onCompanyFirst'");
    target.txtCompanyFirst = finder.castView(view, R.id.txt_company_first, "field 'txtCompanyFirst'");
    unbinder.companyFirstView = view;
    // A DebouncingOnClickListener drops rapid repeat taps, so a double tap calls onCompanyFirst
    // once rather than opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCompanyFirst(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_company, "field 'txtCompany' and method 'onCompany'");
    target.txtCompany = finder.castView(view, R.id.txt_company, "field 'txtCompany'");
    unbinder.companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCompany(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_zhandian, "field 'txtZhandian' and method 'onZhandian'");
    target.txtZhandian = finder.castView(view, R.id.txt_zhandian, "field 'txtZhandian'");
    unbinder.zhandianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onZhandian(view);
      }
    });
    // The work-number input is bound as a field only, with no click handler, so the unbinder keeps
    // no View for it.
    view = finder.findRequiredView(source, R.id.et_gonghao, "field 'etGonghao'");
    target.etGonghao = finder.castView(view, R.id.et_gonghao, "field 'etGonghao'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onSubmit'");
    target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSubmit(view);
      }
    });
    // The back icon has no field on the activity, only a handler, so the View is kept only in the
    // unbinder for clearing its listener later.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'OnBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBack(view);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory so that a subclass binder can supply its own unbinder type.
   */
  protected RegisterCompanyViewUnbinder<T> createUnbinder(T target) {
    return new RegisterCompanyViewUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus every view that received a listener, so unbind can detach those
   * listeners without looking the views up again.
   */
  protected static class RegisterCompanyViewUnbinder<T extends RegisterCompanyActivity> implements Unbinder {
    private T target;

    View companyFirstView;

    View companyView;

    View zhandianView;

    View submitView;

    View backView;

    protected RegisterCompanyViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() on the same instance throws, because target is set to null after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Each listener is removed and each activity view field is set to null, so the activity no
     * longer holds the views and the views no longer call into the activity.
     */
    protected void unbindViews(T target) {
      companyFirstView.setOnClickListener(null);
      target.txtCompanyFirst = null;
      companyView.setOnClickListener(null);
      target.txtCompany = null;
      zhandianView.setOnClickListener(null);
      target.txtZhandian = null;
      target.etGonghao = null;
      submitView.setOnClickListener(null);
      target.btSubmit = null;
      backView.setOnClickListener(null);
    }
  }
}
