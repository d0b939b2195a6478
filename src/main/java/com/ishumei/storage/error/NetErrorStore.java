/*
 * Persists network errors in the net_error_t table so that it holds just the newest one, and pops
 * that one back out. Both methods swallow every failure: saving then leaves the table unchanged,
 * and popping returns null.
 */
package com.ishumei.storage.error;

import android.content.ContentValues;
import android.database.Cursor;

import com.ishumei.data.NetErrorRecord;
import com.ishumei.storage.db.DbRegistry;
import com.ishumei.storage.db.TrackerDatabase;

public class NetErrorStore {
    private TrackerDatabase database = DbRegistry.getInstance().getDatabase();

    /**
     * Takes the first row and then clears the table; the delete runs only when a row was read.
     */
    public final NetErrorRecord popError() {
        Cursor cursor = null;
        NetErrorRecord record = null;
        try {
            cursor = this.database.queryRecords("net_error_t", null, null, null, null, "1");
            if (cursor.moveToNext()) {
                record = new NetErrorRecord();
                // Columns are read by position, so this depends on the column order of the table's
                // schema.
                String time = cursor.getString(0);
                String exception = cursor.getString(1);
                String net = cursor.getString(2);
                String url = cursor.getString(3);
                String dns = cursor.getString(4);
                record.setTime(time);
                record.setException(exception);
                record.setNet(net);
                record.setUrl(url);
                record.setDns(dns);
                this.database.getDatabase().delete("net_error_t", null, null);
            }
        } catch (Throwable th) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early null return.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return record;
    }

    public final void saveError(String error, String url, String ip, String dns) {
        try {
            this.database.getDatabase().beginTransaction();
            // Each field is cut to a fixed length; a 12000-character error keeps its first 10000
            // characters.
            if (error.length() > 10000) {
                error = error.substring(0, 10000);
            }
            if (url.length() > 1000) {
                url = url.substring(0, 1000);
            }
            if (ip.length() > 100) {
                ip = ip.substring(0, 100);
            }
            if (dns.length() > 200) {
                dns = dns.substring(0, 200);
            }
            ContentValues values = new ContentValues();
            values.put("ex", error);
            values.put("net", ip);
            values.put("url", url);
            // The time is stored as decimal milliseconds text, which popError hands back unchanged
            // as the t value.
            values.put("t", "" + System.currentTimeMillis());
            values.put("dns", dns);
            this.database.insertRecord("net_error_t", values);
            // only the latest error is kept
            this.database.getDatabase().delete("net_error_t", null, null);
            this.database.getDatabase().insert("net_error_t", null, values);
            // Reached only if every step succeeded; otherwise endTransaction rolls back all
            // writes, including the nested insertRecord.
            this.database.getDatabase().setTransactionSuccessful();
        } catch (Throwable th) {
        } finally {
            try {
                this.database.getDatabase().endTransaction();
            } catch (Throwable ignored) {
            }
        }
    }
}
