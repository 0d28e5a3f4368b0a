// Stand-in for Tencent XG push (com.tencent.android.tpush, vendor jar, not served by any
// registry): the argument of XGPushBaseReceiver.onRegisterResult. The app reads nothing from
// it, and nothing registers here, so it carries no data.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
