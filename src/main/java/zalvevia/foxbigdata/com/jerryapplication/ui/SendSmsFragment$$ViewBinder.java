/*
 * Binds the views of a SendSmsFragment's inflated layout to its fields and wires three click
 * handlers, returning an unbinder that undoes all of it. bind looks up each id, casts it to the
 * field's type, and stores it on the target. For the three clickable views it attaches a
 * debouncing listener that forwards to the fragment's method, and it keeps the view in the
 * unbinder so the listener can be detached later. unbind may run only once; a second call throws
 * because the target reference has already been cleared.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.views.WaveView;

/**
 * T is bounded by SendSmsFragment so that bind can write the fragment's package-visible fields and
 * call its click methods directly.
 */
public class SendSmsFragment$$ViewBinder<T extends SendSmsFragment> implements ViewBinder<T> {
  /**
   * Every lookup is a required one, so a missing id stops binding instead of leaving a field null.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    SendSmsFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onSendClick'");
    target.txtSend = finder.castView(view, R.id.txt_send, "field 'txtSend'");
    // Keeps the view itself, because clearViews nulls target.txtSend but still has to reach this
    // view to remove its listener.
    unbinder.sendClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs onSendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_model, "field 'txt_model'");
    target.txt_model = finder.castView(view, R.id.txt_model, "field 'txt_model'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llayTop'");
    target.llayTop = finder.castView(view, R.id.ll_top, "field 'llayTop'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.ns_scrollview, "field 'ns_scrollview'");
    target.ns_scrollview = finder.castView(view, R.id.ns_scrollview, "field 'ns_scrollview'");
    view = finder.findRequiredView(source, R.id.txt_dianjikaishi, "field 'txtDianjikaishi' and method 'onKaishiClick'");
    target.txtDianjikaishi = finder.castView(view, R.id.txt_dianjikaishi, "field 'txtDianjikaishi'");
    unbinder.startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onKaishiClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_zhengzaishuohua, "field 'txtZhengzaishuohua' and method 'onZhangzaiClick'");
    target.txtZhengzaishuohua = finder.castView(view, R.id.txt_zhengzaishuohua, "field 'txtZhengzaishuohua'");
    unbinder.stopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onZhangzaiClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a binder subclass can supply its own unbinder, for example one that
   * overrides clearViews.
   */
  protected SendSmsFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new SendSmsFragment$$ViewBinder.FragmentUnbinder<>(target);
  }

  /**
   * Holds the target plus the three click views that unbind needs; the target is nulled after
   * unbinding and doubles as the "already unbound" flag.
   */
  protected static class FragmentUnbinder<T extends SendSmsFragment> implements Unbinder {
    private T target;

    View sendClickView;

    View startClickView;

    View stopClickView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the guard against double unbinding cannot be bypassed; only clearViews can be
     * overridden.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    /**
     * Reverses bind field by field: it detaches listeners through the saved views and nulls every
     * bound field on the fragment.
     */
    protected void clearViews(T target) {
      sendClickView.setOnClickListener(null);
      target.txtSend = null;
      target.txt_model = null;
      target.llayTop = null;
      target.ll_content = null;
      target.ns_scrollview = null;
      startClickView.setOnClickListener(null);
      target.txtDianjikaishi = null;
      stopClickView.setOnClickListener(null);
      target.txtZhengzaishuohua = null;
    }
  }
}
