// Stand-in for Tencent GDT ads (com.qq.e, vendor jar, not served by any registry): the size, in
// dp, asked of a native express ad.
package com.qq.e.ads.nativ;

public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
