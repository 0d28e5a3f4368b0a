// Stand-in for the iPinYou ad-conversion SDK (com.ipinyou.sdk, vendor jar, not served by any
// registry): creates conversion notices.
package com.ipinyou.sdk.ad.factories;

import android.content.Context;

import com.ipinyou.sdk.ad.open.AdConversion;

public class AdConversionFactory {

    private AdConversionFactory() {
    }

    public static AdConversion createAdConversion(Context context, String typeId,
                                                  AdConversion.ConversionType type, String extra) {
        return new AdConversion(typeId, type, extra);
    }
}
