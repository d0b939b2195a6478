// Stand-in for the Shumei SDK's com.ishumei.data.NetworkHelper: host helpers, and the owner of the net_error_t table
// (columns in the order NetErrorStore reads them: t, ex, net, url, dns).
package com.ishumei.data;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.ishumei.storage.db.DatabaseMigration;

import java.util.regex.Pattern;

public class NetworkHelper implements DatabaseMigration {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) return null;
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        return TextUtils.isEmpty(host) ? null : host;
    }

    public static boolean isIpAddress(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS net_error_t (t TEXT, ex TEXT, net TEXT, url TEXT, dns TEXT)");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        create(db);
    }
}
