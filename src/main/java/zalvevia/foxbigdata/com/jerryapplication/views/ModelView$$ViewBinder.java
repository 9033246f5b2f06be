/*
 * Butter Knife binder for ModelView. bind looks up four required child views by resource id in the
 * source, casts each one into the matching target field, and returns an unbinder that later nulls
 * those same fields. Unbinding may happen once; a second call throws.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class ModelView$$ViewBinder<T extends ModelView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ModelViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, and the quoted string names the field in that
    // error, so each id and field pair must match the layout.
    view = finder.findRequiredView(source, R.id.btnBianji, "field 'btnBianji'");
    target.btnBianji = finder.castView(view, R.id.btnBianji, "field 'btnBianji'");
    // Id item_text2 fills the field contentView, so the field name differs from the id here.
    view = finder.findRequiredView(source, R.id.item_text2, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.item_text2, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.btnXuanyong, "field 'btnXuanyong'");
    target.btnXuanyong = finder.castView(view, R.id.btnXuanyong, "field 'btnXuanyong'");
    view = finder.findRequiredView(source, R.id.panelShow, "field 'panelShow'");
    target.panelShow = finder.castView(view, R.id.panelShow, "field 'panelShow'");
    return unbinder;
  }

  protected ModelViewUnbinder<T> createUnbinder(T target) {
    return new ModelViewUnbinder<>(target);
  }

  protected static class ModelViewUnbinder<T extends ModelView> implements Unbinder {
    private T target;

    protected ModelViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so a repeated unbind throws rather than
      // passing silently.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      // Dropping the reference lets the view be collected and arms the repeat-unbind check above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.btnBianji = null;
      target.contentView = null;
      target.btnXuanyong = null;
      target.panelShow = null;
    }
  }
}
