/* Stand-in for the push service's alias callback (a cloud service that can't be had here). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int errorCode, String alias, Set<String> tags);
}
