package com.ralmevia.queen.login.event;

/**
 * A login step's result posted on the EventBus: type names the step, data carries its value (for
 * "get_weixin_code", the WeChat auth code).
 */
public class LoginEvent {
    public String type;
    public String data;

    /**
     * Either value may be null; nothing here checks them.
     */
    public LoginEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
