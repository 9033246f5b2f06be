/*
 * A RelativeLayout subclass that adds no behaviour of its own and offers only the XML-inflation
 * constructor.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CircleShowView extends RelativeLayout {


    public CircleShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
