/*
 * Holds three CT result codes that the callbacks finish as 2017.
 */
package cn.jiguang.verifysdk.login;

import java.util.ArrayList;

public final class ErrorCodeList extends ArrayList<Integer> {
    ErrorCodeList() {
        this.add(-6);
        this.add(-20005);
        this.add(-20006);
    }
}
