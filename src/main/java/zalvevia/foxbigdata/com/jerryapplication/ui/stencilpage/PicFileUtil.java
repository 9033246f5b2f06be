/*
 * Builds the path of a fixed image file inside the app's private files directory.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.content.Context;

import java.io.File;

public class PicFileUtil {
    public static File getPicFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
