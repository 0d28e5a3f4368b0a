/*
 * Builds request signatures and pulls product ids out of URLs for a remote API whose endpoint,
 * key, token and secret sit in static fields. sign joins the parameters between two copies of the
 * secret. md5 digests the UTF-8 bytes of that text, and byte2hex writes the digest out as
 * upper-case hex.
 */
package com.lantania.utils;

import android.text.TextUtils;

import com.lantania.network.HttpParameters;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JDUtils {

    private static String appSecret = "YOUR_APP_SECRET";
    public static String SERVER_URL = "https://api.jd.com/routerjson?";
    public static String accessToken = "YOUR_ACCESS_TOKEN";
    public static String appKey = "YOUR_APP_KEY";

    // MD5 of the non-empty key/value pairs, wrapped in the app secret on both sides
    public static String sign(HttpParameters params) {

        StringBuilder sb = new StringBuilder();
        sb.append(appSecret);
        // Pairs go in the order HttpParameters indexes them, so the signature depends on that
        // order. A pair with an empty key or value is left out.
        for (int loc = 0; loc < params.size(); loc++) {
            String key = params.getKey(loc);
            String val = params.getValue(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                sb.append(key).append(val);
            }
        }
        sb.append(appSecret);
        return md5(sb.toString());
    }

    /*****
     * 使用md5加密，然后转换成16进制HEX输出，默认使用UTF-8 编码
     *****/
    private static String md5(String data) {

        String md5code = null;
        // Returns null when data is null, or when MD5 or UTF-8 is unavailable, since both
        // exceptions are caught without setting md5code.
        if (data != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digestdata = md.digest(data.getBytes("UTF-8"));
                md5code = byte2hex(digestdata);
            } catch (NoSuchAlgorithmException e) {
            } catch (UnsupportedEncodingException e) {
            }
        }
        return md5code;
    }

    /******
     * 二行制转字符串
     *****/
    private static String byte2hex(byte[] bytes) {

        StringBuilder sign = new StringBuilder();
        for (byte data : bytes) {
            // Masking with 255 turns the signed byte into 0 to 255: byte -1 becomes ff, and 10
            // becomes a, which is padded to 0A below. The 16 digest bytes give 32 characters.
            String hex = Integer.toHexString(255 & data);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        LogUtil.getInstance().d("sign param = " + sign.toString());
        return sign.toString();
    }

    public static String getSkuId(String url) {

        int star = url.lastIndexOf("/");
        int end = url.lastIndexOf(".");
        String sku = url.substring(star + 1, end);
        LogUtil.getInstance().d("url = " + url + " sku = " + sku);
        return sku;
    }


}
