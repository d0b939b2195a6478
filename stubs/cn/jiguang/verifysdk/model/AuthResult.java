// Stand-in for JVerification's carrier result: code, message, token, masked number and operator, parsed from the
// carrier SDKs' answers (China Mobile: resultCode 103000 + token; China Telecom: result 0 + data.accessCode).
package cn.jiguang.verifysdk.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class AuthResult {
    public int code;
    public String message;
    public String token;
    public String mobile;
    public String operator;
    public String detail;

    public AuthResult(String operator) {
        this.operator = operator;
    }

    public void setError(String operator, int code, String message, String detail) {
        this.operator = operator;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public boolean parseCmResult(JSONObject json) {
        if (json == null) return false;
        operator = "CM";
        code = json.optInt("resultCode", -1);
        message = json.optString("resultDesc", message);
        token = json.optString("token", null);
        return code == 103000 && !TextUtils.isEmpty(token);
    }

    public boolean parseLoginResult(JSONObject json) {
        return parseCmResult(json);
    }

    public boolean parseCtResult(JSONObject json) {
        if (json == null) return false;
        code = json.optInt("result", -1);
        message = json.optString("msg", message);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            token = data.optString("accessCode", null);
            mobile = data.optString("number", null);
            operator = data.optString("operatorType", operator);
        }
        return code == 0 && !TextUtils.isEmpty(token);
    }

    public boolean setResult(int code, String token, String message, String operator) {
        this.code = code;
        this.token = token;
        this.message = message;
        if (operator != null) this.operator = operator;
        return code == 0 && !TextUtils.isEmpty(token);
    }
}
