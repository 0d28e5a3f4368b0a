// Stand-in for ShareSDK (cn.sharesdk, vendor jars, not served by any registry): the signed-in
// identity a Platform keeps (in memory here) after showUser().
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb() {
    }

    /** The user's id on the platform (e.g. the QQ openid), or null before sign-in. */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** URL of the user's avatar, or null before sign-in. */
    public String getUserIcon() {
        return userIcon;
    }

    void fill(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }
}
