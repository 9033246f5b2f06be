/* Stand-in for ToolsFinal's initialiser (not served by any registry): keeps the application context. */
package cn.finalteam.toolsfinal;

import android.content.Context;

public class a_2 {
    private static final a_2 instance = new a_2();
    private Context context;

    public static a_2 a() {
        return instance;
    }

    /** Init. */
    public void a(Context context) {
        this.context = context.getApplicationContext();
    }
}
