/*
 * Connects a SetActivity to its layout by storing the switch view in its field and attaching
 * debouncing click listeners that call onBack, onExit, onSwitch and onChange. The returned
 * unbinder keeps each clicked View so that unbind() can later remove the listeners and clear the
 * switch field. Like the other binders, it can be unbound only once.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SetActivityViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The switch is bound as a field only. Its checked-change listener is set by the activity
    // itself, so no click listener is attached here.
    view = finder.findRequiredView(source, R.id.rl_switch, "field 'aSwitch'");
    target.aSwitch = finder.castView(view, R.id.rl_switch, "field 'aSwitch'");
    // Handler-only views have no activity field and are remembered in the unbinder solely so their
    // listeners can be removed.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'onExit'");
    unbinder.exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onExit(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_switch, "method 'onSwitch'");
    unbinder.switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSwitch(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_change, "method 'onChange'");
    unbinder.changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onChange(view);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory so that a subclass binder can return its own unbinder.
   */
  protected SetActivityViewUnbinder<T> createUnbinder(T target) {
    return new SetActivityViewUnbinder<T>(target);
  }

  protected static class SetActivityViewUnbinder<T extends SetActivity> implements Unbinder {
    private T target;

    View backView;

    View exitView;

    View switchView;

    View changeView;

    protected SetActivityViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws instead of touching views
      // that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears the switch field and detaches all four click listeners. Each kept View must be
     * non-null, which holds because bind() stores every one.
     */
    protected void unbindViews(T target) {
      target.aSwitch = null;
      backView.setOnClickListener(null);
      exitView.setOnClickListener(null);
      switchView.setOnClickListener(null);
      changeView.setOnClickListener(null);
    }
  }
}
