// Stand-in for the Shumei SDK's com.ishumei.smantifraud.SmAntiFraud. The Shumei service is not reachable here, so
// creating it only keeps the application context and the options; no device profile is sent.
package com.ishumei.smantifraud;

import android.content.Context;

import com.ishumei.app.ContextHolder;

public class SmAntiFraud {
    public static class SmOption {
        private String organization;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public static void create(Context context, SmOption smOption) {
        ContextHolder.appContext = context.getApplicationContext();
    }
}
