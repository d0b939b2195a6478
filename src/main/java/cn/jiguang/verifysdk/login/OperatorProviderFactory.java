/*
 * Maps an exact, case-sensitive carrier code to that carrier's shared provider instance; a null
 * context, a null code or any other code gives null.
 */
package cn.jiguang.verifysdk.login;

import android.content.Context;

/**
 * 按运营商类型（CM、CU、CT）创建对应的 OperatorProvider
 */
public class OperatorProviderFactory {

    public static OperatorProvider create(Context context, String operator) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (context != null && operator != null) {
            OperatorProvider operatorProvider = null;
            switch(operator) {
                case "CM":
                    operatorProvider = CmccAuth.getInstance(context);
                    break;
                case "CU":
                    operatorProvider = CuccAuth.getInstance(context);
                    break;
                case "CT":
                    // The CT instance takes no context.
                    operatorProvider = CtccAuth.getInstance();
                    break;
            }
            return operatorProvider;
        } else {
            return null;
        }
    }
}
