/*
 * Binds AudioDuanxinActivity's view fields for ButterKnife. bind looks up each required view in
 * the source by id, casts it to the field's type and assigns it to the activity, then returns an
 * ActivityUnbinder that later nulls those same fields. The unbinder holds the activity until
 * unbind is called once, and a second call throws.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.views.AudioRecordButton;

public class AudioDuanxinActivity$$ViewBinder<T extends AudioDuanxinActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but if a required view is absent findRequiredView
    // throws and the unbinder is never returned.
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.ibBack = finder.castView(finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'"), R.id.ib_back, "field 'ibBack'");
    target.tvMobile = finder.castView(finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'"), R.id.tv_mobile, "field 'tvMobile'");
    target.tvReset = finder.castView(finder.findRequiredView(source, R.id.tv_reset, "field 'tvReset'"), R.id.tv_reset, "field 'tvReset'");
    target.tvSend = finder.castView(finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'"), R.id.tv_send, "field 'tvSend'");
    target.llayToolsRoot = finder.castView(finder.findRequiredView(source, R.id.llay_tools_root, "field 'llayToolsRoot'"), R.id.llay_tools_root, "field 'llayToolsRoot'");
    target.tvSeconds = finder.castView(finder.findRequiredView(source, R.id.tv_seconds, "field 'tvSeconds'"), R.id.tv_seconds, "field 'tvSeconds'");
    // The field name and the id differ: the view under add_comment_text_view must be an
    // AudioRecordButton, or castView fails.
    target.recordButton = finder.castView(finder.findRequiredView(source, R.id.add_comment_text_view, "field 'recordButton'"), R.id.add_comment_text_view, "field 'recordButton'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends AudioDuanxinActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a second unbind fails loudly
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list exactly the fields assigned in bind, so that no view reference outlives the
     * unbind.
     */
    protected void clearFields(T target) {
      target.tvTitle = null;
      target.ibBack = null;
      target.tvMobile = null;
      target.tvReset = null;
      target.tvSend = null;
      target.llayToolsRoot = null;
      target.tvSeconds = null;
      target.recordButton = null;
    }
  }
}
