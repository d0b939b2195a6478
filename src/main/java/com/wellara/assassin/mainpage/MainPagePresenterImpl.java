package com.wellara.assassin.mainpage;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.atom.AtomEncodeUtil;
import com.wellara.assassin.mainpage.model.ContactModel;
import com.wellara.assassin.mainpage.model.SendContactModel;
import com.wellara.assassin.mainpage.model.SendContactsParam;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Presenter of the main page: it sends the phone's contacts, encoded into the request's
 * ciphertext, to USER_PHONE_CONTACTS.
 */
public class MainPagePresenterImpl implements MainPageContract.PresenterContract {

    public MainPagePresenterImpl(MainPageContract.PermissionView view) {
        view.onPresenterReady(this);
    }

    @Override
    public void syncContacts(Context context) {
        List<ContactModel> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ContactModel contact = new ContactModel();
                contact.name = cursor.getString(0);
                contact.phone = cursor.getString(1);
                contacts.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (contacts.isEmpty()) {
            return;
        }
        SendContactModel model = new SendContactModel();
        model.phone_contacts = contacts.toArray(new ContactModel[0]);
        SendContactsParam param = new SendContactsParam();
        param.ciphertext = AtomEncodeUtil.encrypt(new Gson().toJson(model));
        HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0)
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
