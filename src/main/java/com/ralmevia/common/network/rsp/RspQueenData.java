package com.ralmevia.common.network.rsp;

import com.alibaba.fastjson.JSON;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import org.json.JSONObject;

public class RspQueenData<E> extends RspQueenDefault<E> implements ProguardKeep {

    public RspQueenData(Class<E> mEntityClass) {
        super(mEntityClass);
        this.mEntityClass = mEntityClass;
    }

    @Override
    public boolean parserBody(String body, JSONObject entity) {
        // A null entity fails parsing before the body is looked at.
        if (entity == null) {
            return false;
        }

        // If a "data" key exists, only that object becomes the entity. Otherwise the whole body is
        // parsed. optJSONObject returns null when "data" is not an object, and parsing then
        // fails.
        if (entity.has("data")) {
            JSONObject data = entity.optJSONObject("data");
            if (data == null) {
                return false;
            }
            this.mResultEntity = JSON.parseObject(data.toString(), this.mEntityClass);
        } else {
            this.mResultEntity = JSON.parseObject(body, this.mEntityClass);
        }

        return (this.mResultEntity != null);
    }


}
