// Stand-in for the iPinYou ad-conversion SDK (com.ipinyou.sdk, vendor jar, not served by any
// registry): one conversion notice. Nothing goes over the network; sending it writes a log line
// (tag "AdConversion").
package com.ipinyou.sdk.ad.open;

import android.util.Log;

public class AdConversion {

    public static final String TAG = "AdConversion";

    /** The kind of conversion reported. */
    public enum ConversionType {
        Download
    }

    private final String typeId;
    private final ConversionType type;
    private final String extra;

    public AdConversion(String typeId, ConversionType type, String extra) {
        this.typeId = typeId;
        this.type = type;
        this.extra = extra;
    }

    /** Records that the notice was sent. */
    public void noticeToPinyou() {
        Log.i(TAG, "noticeToPinyou type=" + type + " typeId=" + typeId + " extra=" + extra);
    }
}
