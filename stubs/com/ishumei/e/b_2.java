// Stand-in for the Shumei SDK's SmAntiFraud under the shrinker's short name com.ishumei.e.b_2: a(Context, b_3) =
// create, b_3 = SmOption (g = setOrganization, h = setChannel). The Shumei service is not reachable here, so creating
// it only keeps the application context and the options; no device profile is sent.
package com.ishumei.e;

import android.content.Context;

import com.ishumei.app.ContextHolder;

public class b_2 {
    public static class b_3 {
        private String organization;
        private String channel;

        public void g(String organization) {
            this.organization = organization;
        }

        public void h(String channel) {
            this.channel = channel;
        }
    }

    public static void a(Context context, b_3 smOption) {
        ContextHolder.appContext = context.getApplicationContext();
    }
}
