// Stand-in for JPush's cn.jpush.android.service.JCommonService (the app's JPush service base); no push service binds.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
