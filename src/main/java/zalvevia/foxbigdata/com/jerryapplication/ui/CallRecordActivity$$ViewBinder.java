/*
 * Assigns the list, title and back views of a CallRecordActivity layout to its fields and returns
 * an unbinder that nulls them again. Each view is looked up by id and cast to its field's type.
 * unbind clears the three fields and then drops the target, so it works once per bind.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class CallRecordActivity$$ViewBinder<T extends CallRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before any lookup, so the returned unbinder already holds the target.
        CallRecordUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.mRecyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = finder.castView(view, R.id.mRecyclerview, "field 'mRecyclerview'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ib_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.ib_back, "field 'imgBack'");
        return unbinder;
    }

    /**
     * Creates the unbinder.
     *
     * @param target Target class for view binding.
     */
    protected CallRecordUnbinder<T> createUnbinder(T target) {
        return new CallRecordUnbinder<T>(target);
    }

    /**
     * target is non-null between bind and unbind and is the only marker of which state the
     * unbinder is in.
     */
    protected static class CallRecordUnbinder<T extends CallRecordActivity> implements Unbinder {
        private T target;

        protected CallRecordUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Throws on a second call, since the first call already dropped the target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Must name the same fields that bind sets; a field missed here keeps its view reference
         * after unbind.
         */
        protected void unbindFields(T target) {
            target.mRecyclerview = null;
            target.tvTitle = null;
            target.imgBack = null;
        }
    }
}
