// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the callbacks
// of a Platform action (authorize, showUser, share), called on the main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    /** action is one of Platform.ACTION_*; res holds the answer's data. */
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
