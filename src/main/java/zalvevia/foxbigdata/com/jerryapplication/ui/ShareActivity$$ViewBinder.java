/*
 * Binds ShareActivity's back view. bind finds the required R.id.iv_back view in the source, keeps
 * it on the unbinder and attaches a debouncing click listener that forwards to target.onBackClick.
 * The returned unbinder holds that same view so unbind can remove the listener later. Unbind works
 * once only: the target reference is nulled after the first call, and a second call throws
 * IllegalStateException.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ShareActivityUnbinder<T> unbinder = createUnbinder(target);

        unbinder.backView = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");

        unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected factory, so a subclass can return its own unbinder type, for example one that
     * overrides onUnbind.
     */
    protected ShareActivityUnbinder<T> createUnbinder(T target) {
        return new ShareActivityUnbinder<>(target);
    }

    protected static class ShareActivityUnbinder<T extends ShareActivity> implements Unbinder {

        private T target;

        View backView;

        protected ShareActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            onUnbind(target);
            this.target = null;
        }

        protected void onUnbind(T target) {
            backView.setOnClickListener(null);

        }
    }

}
