package com.ralmevia.queen.setting;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

/**
 * Uploads the phone numbers of the address book, once the user allowed reading contacts in the
 * privacy settings, so people who know each other can be matched.
 */
public class ContactUpoadIService extends IntentService {

    public ContactUpoadIService() {
        super("ContactUpoadIService");
    }

    /**
     * This runs on the IntentService worker thread, so the blocking contacts query is allowed
     * here; intents are handled one at a time.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        JSONArray phones = new JSONArray();
        Cursor cursor = null;
        try {
            // Only the NUMBER column is asked for, so getString(0) reads it. A number shared by
            // several contacts is added once per row.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                phones.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty address book or a denied permission sends no request at all.
        if (phones.isEmpty()) {
            return;
        }
        ContactsParam param = new ContactsParam();
        param.phones = phones;
        HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0)
                .subscribe(new DefaultSubscriber("ContactUpload"));
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PHONE_CONTACTS", builder = InkeDefaultURLBuilder.class)
    private static class ContactsParam extends ParamEntity {
        public JSONArray phones;
    }
}
