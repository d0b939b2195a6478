// Result codes of the SenseTime STMobile stand-ins: no SenseTime native library is bundled, so every engine call
// fails with ST_E_FAIL.
package com.sensetime.stmobile;

final class STResult {
    static final int ST_E_FAIL = -4;

    private STResult() {
    }
}
