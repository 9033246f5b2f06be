/*
 * A ViewPager whose swipe paging can be switched on and off. While the flag is false, both touch
 * hooks return false, so touch events never reach the ViewPager's own drag handling. Setting the
 * flag to true passes touches through to the normal ViewPager logic again.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    /**
     * Starts false, so swiping between pages stays disabled until setScanScroll(true) is called.
     */
    private boolean scanScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 是否可以进行左右滑动的开关
     *
     * @param scanScroll
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (scanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

}
