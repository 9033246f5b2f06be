/*
 * Fills the five view fields of a CallFragment from an inflated view and returns an object that
 * nulls them again. bind looks up each view by id through the Finder, casts it to the field's type
 * and assigns it. The returned unbinder keeps the fragment until its single unbind call.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;
import com.yydcdut.sdlv.SlideAndDragListView;

public class CallFragment$$ViewBinder<T extends CallFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first and returned after all five lookups succeed. It holds only
        // the target, so the assignments below are exactly what it later clears.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from source; the quoted text names the
        // field in that error message.
        view = finder.findRequiredView(source, R.id.mGridview, "field 'mGridview'");
        target.mGridview = finder.castView(view, R.id.mGridview, "field 'mGridview'");
        view = finder.findRequiredView(source, R.id.ll_top, "field 'llayTop'");
        target.llayTop = finder.castView(view, R.id.ll_top, "field 'llayTop'");
        view = finder.findRequiredView(source, R.id.dataList, "field 'dataListView'");
        target.dataListView = finder.castView(view, R.id.dataList, "field 'dataListView'");
        view = finder.findRequiredView(source, R.id.model_txt, "field 'modelView'");
        target.modelView = finder.castView(view, R.id.model_txt, "field 'modelView'");
        view = finder.findRequiredView(source, R.id.phoneNumberTxt, "field 'phoneNumberTxt'");
        target.phoneNumberTxt = finder.castView(view, R.id.phoneNumberTxt, "field 'phoneNumberTxt'");
        return unbinder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends CallFragment> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works once: it nulls target afterwards, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mGridview = null;
            target.llayTop = null;
            target.dataListView = null;
            target.modelView = null;
            target.phoneNumberTxt = null;
        }
    }
}
