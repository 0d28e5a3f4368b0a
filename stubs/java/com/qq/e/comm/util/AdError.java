// Stand-in for Tencent GDT ads (com.qq.e, vendor jar, not served by any registry): the error
// handed to NativeExpressADListener.onNoAD.
package com.qq.e.comm.util;

public class AdError {
}
