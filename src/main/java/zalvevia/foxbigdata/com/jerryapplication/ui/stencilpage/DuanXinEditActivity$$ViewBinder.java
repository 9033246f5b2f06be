/*
 * Binds a DuanXinEditActivity's views and click handlers through ButterKnife's Finder, and returns
 * an unbinder that undoes the binding. bind looks up each required view by id and casts it into
 * the matching field on the target. Clickable views also get a DebouncingOnClickListener that
 * forwards to the activity method. Those clickable views are stored on the ActivityUnbinder so
 * their listeners can be removed later. unbind may run once after bind; it nulls the fields,
 * removes the listeners, then drops the target.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.widget.MyLinearLayout;

public class DuanXinEditActivity$$ViewBinder<T extends DuanXinEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.tvTitle2 = finder.castView(finder.findRequiredView(source, R.id.title2, "field 'tvTitle2'"), R.id.title2, "field 'tvTitle2'");
    // rl_type is both a field and a click target, so it is looked up once and the same view is
    // reused for the cast, the unbinder and the listener.
    view = finder.findRequiredView(source, R.id.rl_type, "field 'relyType1' and method 'onSelectType'");
    target.relyType1 = finder.castView(view, R.id.rl_type, "field 'relyType1'");
    unbinder.relyType1View = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks, so onSelectType is not
    // run twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_type2, "field 'relyType2' and method 'onSelectName'");
    target.relyType2 = finder.castView(view, R.id.rl_type2, "field 'relyType2'");
    unbinder.relyType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectName(p0);
      }
    });
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    target.relyPhone = finder.castView(finder.findRequiredView(source, R.id.rely_phone, "field 'relyPhone'"), R.id.rely_phone, "field 'relyPhone'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.txtNums = finder.castView(finder.findRequiredView(source, R.id.txt_nums, "field 'txtNums'"), R.id.txt_nums, "field 'txtNums'");
    target.myllContent = finder.castView(finder.findRequiredView(source, R.id.myll_content, "field 'myllContent'"), R.id.myll_content, "field 'myllContent'");
    target.type1 = finder.castView(finder.findRequiredView(source, R.id.txt_type1, "field 'type1'"), R.id.txt_type1, "field 'type1'");
    target.type2 = finder.castView(finder.findRequiredView(source, R.id.txt_type2, "field 'type2'"), R.id.txt_type2, "field 'type2'");
    // iv_back, txt_save and txt_use have handlers but no fields on the activity, so the unbinder's
    // reference is the only way to detach their listeners.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_save, "method 'onSaveClick'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_use, "method 'onUseClick'");
    unbinder.useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder subclass.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Keeps the clickable views separately because unbindViews clears listeners through these
   * references, not through the target's fields.
   */
  protected static class ActivityUnbinder<T extends DuanXinEditActivity> implements Unbinder {
    private T target;

    View relyType1View;

    View relyType2View;

    View backView;

    View saveView;

    View useView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed through the saved views, so this works even though the matching target
     * fields are being nulled in the same pass.
     */
    protected void unbindViews(T target) {
      target.tvTitle2 = null;

      relyType1View.setOnClickListener(null);
      target.relyType1 = null;

      relyType2View.setOnClickListener(null);
      target.relyType2 = null;

      target.etPhone = null;
      target.relyPhone = null;
      target.tvPhone = null;
      target.tvContent = null;
      target.txtNums = null;
      target.myllContent = null;
      target.type1 = null;
      target.type2 = null;

      backView.setOnClickListener(null);
      saveView.setOnClickListener(null);
      useView.setOnClickListener(null);
    }
  }
}
