package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jietongbao.jtb.R;

public class PayGoodsActivity$$ViewBinder<T extends PayGoodsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    PayGoodsUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_goods, "field 'recyclerView'"), R.id.rv_goods, "field 'recyclerView'");
    unbinder.view1 = finder.findRequiredView(source, R.id.imageView2, "method 'clickBack'");
    unbinder.view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickBack(view);
      }
    });
    unbinder.view2 = finder.findRequiredView(source, R.id.textView5, "method 'clickMore'");
    unbinder.view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickMore(view);
      }
    });
    return unbinder;
  }

  protected PayGoodsUnbinder<T> createUnbinder(T target) {
    return new PayGoodsUnbinder<>(target);
  }

  protected static class PayGoodsUnbinder<T extends PayGoodsActivity> implements Unbinder {
    private T target;

    View view1;

    View view2;

    protected PayGoodsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.recyclerView = null;

      view1.setOnClickListener(null);
      view2.setOnClickListener(null);
    }
  }
}
