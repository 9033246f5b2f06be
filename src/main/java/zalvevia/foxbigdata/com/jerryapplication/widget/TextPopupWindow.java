/*
 * A PopupWindow whose content view must be a TextView. The width and height go straight to the
 * PopupWindow constructor.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.widget.PopupWindow;
import android.widget.TextView;

public class TextPopupWindow extends PopupWindow {

	public TextPopupWindow(TextView contentView, int width, int height) {
		super(contentView, width, height);
	}

}
