/*
 * Butter Knife binder for ModelView2. bind finds three required child views by id in the source,
 * casts them into the target's fields, and returns an unbinder that nulls the same three fields.
 * unbind may run only once; the target reference is cleared afterwards.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class ModelView2$$ViewBinder<T extends ModelView2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ModelView2Unbinder<T> unbinder = createUnbinder(target);
    View view;
    // The id select_model fills selectBtn; a missing id makes findRequiredView throw, with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.select_model, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, R.id.select_model, "field 'selectBtn'");
    view = finder.findRequiredView(source, R.id.item_text2, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.item_text2, "field 'contentView'");
    // castView converts the found view to the field's declared type, ImageView here.
    view = finder.findRequiredView(source, R.id.item_icon, "field 'item_icon'");
    target.item_icon = finder.castView(view, R.id.item_icon, "field 'item_icon'");
    return unbinder;
  }

  protected ModelView2Unbinder<T> createUnbinder(T target) {
    return new ModelView2Unbinder<>(target);
  }

  protected static class ModelView2Unbinder<T extends ModelView2> implements Unbinder {
    private T target;

    protected ModelView2Unbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target shows unbind already ran, so a second call raises IllegalStateException.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the row no longer holds its child views.
     */
    protected void unbindViews(T target) {
      target.selectBtn = null;
      target.contentView = null;
      target.item_icon = null;
    }
  }
}
