/* Stand-in for ToolsFinal's initialiser (not served by any registry): keeps the application context. */
package cn.finalteam.toolsfinal;

import android.content.Context;

public class ToolsFinal {
    private static final ToolsFinal instance = new ToolsFinal();
    private Context context;

    public static ToolsFinal getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
