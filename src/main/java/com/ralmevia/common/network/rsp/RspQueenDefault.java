/*
 * Response type that parses the header into a JSON object with a success flag, and the body into
 * an instance of the entity class via fastjson. isSuccess adds side effects by error code: -1
 * swaps in a fixed no-network message, 604 posts a LoginOverdueEvent, and 700 posts an
 * IllegalAccountEvent carrying the server message.
 */
package com.ralmevia.common.network.rsp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.common.network.event.IllegalAccountEvent;
import com.ralmevia.common.network.event.LoginOverdueEvent;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RspQueenDefault<E> extends EntityResponse<E> implements ProguardKeep {

    /**
     * Package-private so that RspQueenData in the same package can fill the parsed entity.
     */
    Class<E> mEntityClass;
    E mResultEntity;

    public static final String ERR_NO_NET = "网络不给力，请重试";

    public RspQueenDefault(Class<E> mEntityClass) {
        super(mEntityClass);
        this.mEntityClass = mEntityClass;
    }

    @Override
    public boolean parserBody(String body, JSONObject entity) {
        mResultEntity = JSON.parseObject(body, mEntityClass);
        return (mResultEntity != null);
    }

    @Override
    public E getResultEntity() {
        return this.mResultEntity;
    }

    @Override
    public boolean isSuccess() {
        boolean isSuc = super.isSuccess();

        // These branches run on every isSuccess call, so calling it twice on a 604 or 700 response
        // posts the event twice.
        if (this.getErrorCode() == -1) {
            this.errorMessage = ERR_NO_NET;
        } else if (this.getErrorCode() == 604) {
            EventBus.getDefault().post(new LoginOverdueEvent());
        } else if (this.getErrorCode() == 700) {
            EventBus.getDefault().post(new IllegalAccountEvent(this.getErrorMessage()));
        }
        return isSuc;
    }

    @Override
    public JSONObject parseHeader(String header) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(header)) {
            try {
                json = new JSONObject(header);
                this.isSuccess = isSuccess(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty or malformed header gives an empty object, never null, and leaves the isSuccess
        // field as it was.
        if (json == null) {
            json = new JSONObject();
        }

        return json;
    }
}
