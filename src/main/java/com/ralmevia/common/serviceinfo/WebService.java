/*
 * Requests service info from the server. reqServiceInfo puts the caller's md5 into a request
 * parameter, pairs it with a parser and passes both to HttpWorkerWrapper.get, then returns that
 * Observable. The annotation on the parameter class links the request to the SERVICEINFO url key
 * and to the default URL builder.
 */
package com.ralmevia.common.serviceinfo;

import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.serviceinfo.model.ServiceInfoModel;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import org.json.JSONObject;

import rx.Observable;

public class WebService {

    /**
     * The constructor is package-private, so callers in this package use the static request method
     * instead of creating instances.
     */
    WebService() {
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "SERVICEINFO", builder = InkeDefaultURLBuilder.class)
    private static class ReqServiceInfoParam extends ParamEntity {
        public String md5 = "";
    }


    @ParamBuilderAnnotations.ParamRequest(builder = InkeDefaultURLBuilder.class)
    private static class ReqServiceInfoFromBkParam extends ParamEntity {
        public String md5 = "";
    }


    private static class InnerResultParser<E> extends EntityResponse<E> {

        public InnerResultParser(Class<E> clazz) {
            super(clazz);
        }

        /**
         * The pre-parsed JSONObject is ignored here. The model is built from the raw body text by
         * Parser.parse, and a null result makes the body count as failed.
         */
        @Override
        public boolean parserBody(String httpBodyStr, JSONObject body) {
            resultEntity = (E) Parser.parse(httpBodyStr);
            return resultEntity != null;
        }

    }

    static Observable<? extends EntityResponse<ServiceInfoModel>> reqServiceInfo(String md5) {
        ReqServiceInfoParam param = new ReqServiceInfoParam();
        param.md5 = md5;
        InnerResultParser<ServiceInfoModel> parser = new InnerResultParser<>(ServiceInfoModel.class);
        return HttpWorkerWrapper.get(param, parser, (byte) 0);
    }

}
