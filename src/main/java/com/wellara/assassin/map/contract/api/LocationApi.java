package com.wellara.assassin.map.contract.api;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

/**
 * Reports the user's GPS place.
 */
public class LocationApi {

    public static Observable<HttpResponse<BaseModel>> updateGpsLocation(double longitude, double latitude) {
        GpsLocateParam param = new GpsLocateParam();
        // Coordinates are sent as String.valueOf text, so 116.397 becomes "116.397".
        param.longitude = String.valueOf(longitude);
        param.latitude = String.valueOf(latitude);
        return HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0);
    }

    /**
     * The address comes from the key GPS_LOCATE_UPDATE through the default URL builder.
     */
    @URLBuilder.Request(urlKey = "GPS_LOCATE_UPDATE", builder = InkeDefaultURLBuilder.class)
    private static class GpsLocateParam extends ParamEntity {
        public String longitude;
        public String latitude;
    }
}
