/*
 * Stand-in for the JPush SDK (cn.jpush.android.api, not served here): the answer to setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** result 0 means set; tags is null when only an alias was set. */
    void gotResult(int result, String alias, Set<String> tags);
}
