/*
 * Binds the activity's layout views into its fields and routes six clickable views to its handler
 * methods, returning an Unbinder that undoes all of it. bind looks up each view by id and casts it
 * into the target's field. For each clickable view it also keeps a reference in the unbinder, so
 * unbind can detach the listener later. unbind may run only once, because a second call finds the
 * target already cleared and throws.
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

/**
 * Generic over subclasses of DianHuaEditActivity, so a subclass shares these bindings. Every field
 * named here is assigned directly, so none of them may be private in the activity.
 */
public class DianHuaEditActivity$$ViewBinder<T extends DianHuaEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be recorded in it as soon
    // as it is found. Those references are what releaseViews later uses to remove the listeners.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is missing from source and names the field in its
    // message, so every bound field is non-null once bind returns. castView checks the view's type
    // against the field.
    target.rootview = finder.castView(finder.findRequiredView(source, R.id.rootview, "field 'rootview'"), R.id.rootview, "field 'rootview'");
    View view;
    // One view serves as both the relyType1 field and the onSelectType click target, so this
    // single lookup feeds the field, the unbinder and the listener.
    view = finder.findRequiredView(source, R.id.rl_type, "field 'relyType1' and method 'onSelectType'");
    target.relyType1 = finder.castView(view, R.id.rl_type, "field 'relyType1'");
    unbinder.typeClickView = view;
    // The debouncing listener drops a tap that arrives before the previous debounced click has
    // been handled on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_type2, "field 'relyType2' and method 'onSelectName'");
    target.relyType2 = finder.castView(view, R.id.rl_type2, "field 'relyType2'");
    unbinder.nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectName(p0);
      }
    });
    target.tvTemplate1 = finder.castView(finder.findRequiredView(source, R.id.tv_template1, "field 'tvTemplate1'"), R.id.tv_template1, "field 'tvTemplate1'");
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    target.relyPhone = finder.castView(finder.findRequiredView(source, R.id.rely_phone, "field 'relyPhone'"), R.id.rely_phone, "field 'relyPhone'");
    target.tvGongsiNameTag = finder.castView(finder.findRequiredView(source, R.id.tv_gongsinameTag, "field 'tvGongsiNameTag'"), R.id.tv_gongsinameTag, "field 'tvGongsiNameTag'");
    target.tvGongsiName = finder.castView(finder.findRequiredView(source, R.id.tv_gongsiname, "field 'tvGongsiName'"), R.id.tv_gongsiname, "field 'tvGongsiName'");
    target.tvGongsiType = finder.castView(finder.findRequiredView(source, R.id.tv_gongsiType, "field 'tvGongsiType'"), R.id.tv_gongsiType, "field 'tvGongsiType'");
    target.relyUserName = finder.castView(finder.findRequiredView(source, R.id.rely_neirong1, "field 'relyUserName'"), R.id.rely_neirong1, "field 'relyUserName'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_neirong1, "field 'tvUserName'"), R.id.tv_neirong1, "field 'tvUserName'");
    target.etUserName = finder.castView(finder.findRequiredView(source, R.id.et_neirong1, "field 'etUserName'"), R.id.et_neirong1, "field 'etUserName'");
    target.relyNeirong2 = finder.castView(finder.findRequiredView(source, R.id.rely_neirong2, "field 'relyNeirong2'"), R.id.rely_neirong2, "field 'relyNeirong2'");
    target.tvNeirong2 = finder.castView(finder.findRequiredView(source, R.id.tv_neirong2, "field 'tvNeirong2'"), R.id.tv_neirong2, "field 'tvNeirong2'");
    target.etNeirong2 = finder.castView(finder.findRequiredView(source, R.id.et_neirong2, "field 'etNeirong2'"), R.id.et_neirong2, "field 'etNeirong2'");
    target.txtNums = finder.castView(finder.findRequiredView(source, R.id.txt_nums, "field 'txtNums'"), R.id.txt_nums, "field 'txtNums'");
    target.myllContent = finder.castView(finder.findRequiredView(source, R.id.myll_content, "field 'myllContent'"), R.id.myll_content, "field 'myllContent'");
    // iv_back has no field, so after bind the only reference kept to it is backView, which unbind
    // needs in order to clear its listener.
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
    view = finder.findRequiredView(source, R.id.txt_test, "method 'onUseTestClick'");
    unbinder.testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseTestClick(p0);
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
   * Protected hook so a subclass binder can supply a ViewUnbinder subclass that clears more fields
   * in its own releaseViews.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends DianHuaEditActivity> implements Unbinder {
    /**
     * Non-null from bind until the first unbind; setting it to null marks the bindings as
     * released.
     */
    private T target;

    View typeClickView;

    View nameClickView;

    View backView;

    View saveView;

    View testView;

    View useView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails fast here instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Cleared only after releaseViews, which needs the target to null its fields.
      target = null;
    }

    protected void releaseViews(T target) {
      target.rootview = null;

      // Removing each click listener drops the anonymous listener's captured reference to target,
      // so the views no longer keep the activity reachable.
      typeClickView.setOnClickListener(null);
      target.relyType1 = null;
      nameClickView.setOnClickListener(null);
      target.relyType2 = null;
      target.tvTemplate1 = null;
      target.etPhone = null;
      target.tvPhone = null;
      target.relyPhone = null;
      target.tvGongsiNameTag = null;
      target.tvGongsiName = null;
      target.tvGongsiType = null;
      target.relyUserName = null;
      target.tvUserName = null;
      target.etUserName = null;
      target.relyNeirong2 = null;
      target.tvNeirong2 = null;
      target.etNeirong2 = null;
      target.txtNums = null;
      target.myllContent = null;

      backView.setOnClickListener(null);
      saveView.setOnClickListener(null);
      testView.setOnClickListener(null);
      useView.setOnClickListener(null);
    }
  }
}
