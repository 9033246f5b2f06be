/*
 * Connects the fragment's inflated layout to its fields and click handlers. bind looks up every
 * required view in source, stores it into the fragment's package-visible fields and gives the
 * clickable ones debounced listeners that forward to the fragment's methods. It returns a
 * ViewsUnbinder that keeps the clickable views, so unbind can later drop their listeners and null
 * the fragment's fields. bind has to run after the layout is inflated, and the returned unbinder
 * can be used only once.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class Wode2Fragment$$ViewBinder<T extends Wode2Fragment> implements ViewBinder<T> {
  /**
   * Each lookup uses a required-view call, so a missing id throws at bind time rather than leaving
   * a null field. The description string names the field or method, so that error says which
   * binding failed.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    ViewsUnbinder<T> unbinder = createUnbinder(target);
    target.relyAnim = finder.castView(finder.findRequiredView(source, R.id.rely_anim, "field 'relyAnim'"), R.id.rely_anim, "field 'relyAnim'");
    target.relyRenzheng = finder.castView(finder.findRequiredView(source, R.id.rl_renzheng, "field 'relyRenzheng'"), R.id.rl_renzheng, "field 'relyRenzheng'");
    // This local is reused for every view that also takes a click listener, because the listener
    // and the unbinder both need that same instance.
    View view;
    view = finder.findRequiredView(source, R.id.rl_xufei, "field 'rlXufei' and method 'onXufeiClick'");
    target.rlXufei = finder.castView(view, R.id.rl_xufei, "field 'rlXufei'");
    // The view is stored on the unbinder rather than read back from the fragment field, because
    // unbindViews nulls that field before it clears the listener.
    unbinder.xufeiView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a double
    // tap starts the target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onXufeiClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shezhi, "field 'rlShezhi' and method 'onShezhiClick'");
    target.rlShezhi = finder.castView(view, R.id.rl_shezhi, "field 'rlShezhi'");
    unbinder.shezhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShezhiClick(p0);
      }
    });
    target.txtDay = finder.castView(finder.findRequiredView(source, R.id.txt_day, "field 'txtDay'"), R.id.txt_day, "field 'txtDay'");
    target.txtDay2 = finder.castView(finder.findRequiredView(source, R.id.txt_day2, "field 'txtDay2'"), R.id.txt_day2, "field 'txtDay2'");
    target.txtName = finder.castView(finder.findRequiredView(source, R.id.txt_name, "field 'txtName'"), R.id.txt_name, "field 'txtName'");
    target.txtPhone = finder.castView(finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone'"), R.id.txt_phone, "field 'txtPhone'");
    target.ivHot = finder.castView(finder.findRequiredView(source, R.id.iv_hot_right, "field 'ivHot'"), R.id.iv_hot_right, "field 'ivHot'");
    target.ivHot2 = finder.castView(finder.findRequiredView(source, R.id.iv_hot_right2, "field 'ivHot2'"), R.id.iv_hot_right2, "field 'ivHot2'");
    view = finder.findRequiredView(source, R.id.rl_message_audio, "field 'relyAudioRoot' and method 'onMessageAudioClick'");
    target.relyAudioRoot = finder.castView(view, R.id.rl_message_audio, "field 'relyAudioRoot'");
    unbinder.messageAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMessageAudioClick(p0);
      }
    });
    // viewAudio is a plain View field, so no cast is needed.
    target.viewAudio = finder.findRequiredView(source, R.id.view_audio, "field 'viewAudio'");
    target.txtIdentify = finder.castView(finder.findRequiredView(source, R.id.txt_identify, "field 'txtIdentify'"), R.id.txt_identify, "field 'txtIdentify'");
    // rl_enter, rl_switch, rl_share, rl_about and rl_message are bound only for their click
    // methods; the fragment has no field for them, so the unbinder is the only holder of these
    // views.
    view = finder.findRequiredView(source, R.id.rl_enter, "method 'onEnter'");
    unbinder.enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEnter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_switch, "method 'onSwitch'");
    unbinder.switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSwitch(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onShareClick'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'onAboutClick'");
    unbinder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAboutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'onMessageClick'");
    unbinder.messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMessageClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets a binder for a subclass of the fragment return an unbinder which also clears
   * that subclass's own bindings.
   */
  protected ViewsUnbinder<T> createUnbinder(T target) {
    return new ViewsUnbinder<>(target);
  }

  /**
   * Holds the fragment and every view given a listener, so unbinding can reverse bind without
   * another lookup.
   */
  protected static class ViewsUnbinder<T extends Wode2Fragment> implements Unbinder {
    /**
     * Set to null after the first unbind, which also serves as the "already cleared" flag checked
     * by unbind.
     */
    private T target;

    View xufeiView;

    View shezhiView;

    View messageAudioView;

    View enterView;

    View switchView;

    View shareView;

    View aboutView;

    View messageView;

    protected ViewsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws here instead of hitting the stored views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Follows the same order as bind: fields are nulled and the stored clickable views lose their
     * listeners, so the fragment no longer receives clicks or holds these views.
     */
    protected void unbindViews(T target) {
      target.relyAnim = null;
      target.relyRenzheng = null;
      xufeiView.setOnClickListener(null);
      target.rlXufei = null;
      shezhiView.setOnClickListener(null);
      target.rlShezhi = null;
      target.txtDay = null;
      target.txtDay2 = null;
      target.txtName = null;
      target.txtPhone = null;
      target.ivHot = null;
      target.ivHot2 = null;
      messageAudioView.setOnClickListener(null);
      target.relyAudioRoot = null;
      target.viewAudio = null;
      target.txtIdentify = null;
      enterView.setOnClickListener(null);
      switchView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      aboutView.setOnClickListener(null);
      messageView.setOnClickListener(null);
    }
  }
}
