/*
 * Ad identifiers chosen once per process by build flag. The static initializer reads the flag from
 * MApplication.getTag and, when it matches one of the ten listed names, overwrites the four TX
 * fields with that flag's set. The BD fields have no branch, so they hold the same values for
 * every flag.
 */
package com.lantania.base;

public class ADConstants {
    /**
     * These fields are not final because the static block overwrites them. The values here stay
     * for any flag not listed, including the default lantania.
     */
    public static String TX_APPID = "YOUR_TX_APP_ID";


    //开屏广告
    public static String TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID";
    public static String TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID";//列表
    public static String TX_NativePosID = "YOUR_TX_NATIVE_POS_ID";//信息流
    //百度广告
    public static String BD_APPID = "YOUR_BD_APP_ID";
    /**
     * No branch of the static block assigns the BD fields, so these initial values are final in
     * practice.
     */
    public static String BD_SplashPosID = "YOUR_BD_SPLASH_POS_ID";//开屏广告
    public static String BD_BannerPosID = "YOUR_BD_BANNER_POS_ID";//banner广告


    static {
        // Runs when the class is first used and relies on MApplication.getInstance returning the
        // application set in its onCreate, since getTag reads a string resource from it. Matching
        // uses exact, case-sensitive equals, and an empty flag arrives here already replaced by
        // "lantania".
        String tag = MApplication.getTag(MApplication.getInstance());
        // Each branch sets the same four fields, so adding a flag means adding one more branch
        // with all four values.
        if (tag.equals("pi")) {
            TX_APPID = "YOUR_TX_APP_ID_PI";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_PI";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_PI";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_PI";
        } else if (tag.equals("hr")) {
            TX_APPID = "YOUR_TX_APP_ID_HR";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_HR";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_HR";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_HR";
        } else if (tag.equals("mm")) {
            TX_APPID = "YOUR_TX_APP_ID_MM";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_MM";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_MM";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_MM";
        } else if (tag.equals("eo")) {
            TX_APPID = "YOUR_TX_APP_ID_EO";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_EO";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_EO";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_EO";
        } else if (tag.equals("jk")) {
            TX_APPID = "YOUR_TX_APP_ID_JK";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_JK";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_JK";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_JK";
        } else if (tag.equals("qc")) {
            TX_APPID = "YOUR_TX_APP_ID_QC";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_QC";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_QC";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_QC";
        } else if (tag.equals("yl")) {
            TX_APPID = "YOUR_TX_APP_ID_YL";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_YL";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_YL";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_YL";
        } else if (tag.equals("ye")) {
            TX_APPID = "YOUR_TX_APP_ID_YE";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_YE";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_YE";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_YE";
        } else if (tag.equals("ty")) {
            TX_APPID = "YOUR_TX_APP_ID_TY";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_TY";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_TY";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_TY";
        } else if (tag.equals("ss")) {
            TX_APPID = "YOUR_TX_APP_ID_SS";
            TX_SplashPosID = "YOUR_TX_SPLASH_POS_ID_SS";
            TX_NativePos_list_ID = "YOUR_TX_NATIVE_POS_LIST_ID_SS";
            TX_NativePosID = "YOUR_TX_NATIVE_POS_ID_SS";
        }


    }
}
