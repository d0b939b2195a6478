/*
 * Static helpers fill a parameter object and hand it to HttpWorkerWrapper, which returns an RxJava
 * Observable of the HTTP response. The nested parameter classes carry the request fields. Their
 * URLBuilder annotations name the URL key that each request uses.
 */
package com.wellara.assassin.profile.presenter.manager;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.profile.model.HomePageInfoModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.List;

import rx.Observable;

/**
 * 用户档案相关接口
 */

public class ProfileNetMananage {

    /**
     * 获取主界面信息
     *
     * @param uid target user id
     */
    public static Observable<HttpResponse<HomePageInfoModel>> fetchHomePageInfo(
            final int uid, final int type) {
        // The uid goes into id and type goes into source; for example, fetchHomePageInfo(42, 1)
        // yields id=42 and source=1.
        HomePageParam homePageParam = new HomePageParam();
        homePageParam.id = uid;
        homePageParam.source = type;
        // Fetched with GET, with HomePageInfoModel.class given to the response wrapper as the
        // model type.
        return HttpWorkerWrapper.get(homePageParam,
                new HttpResponse(HomePageInfoModel.class), (byte) 0);
    }

    /**
     * 获取主界面信息
     */
    @URLBuilder.Config(urlKey = "USER_HOMEPAGE", builder = InkeDefaultURLBuilder.class)
    public static class HomePageParam extends ParamEntity {
        public int id; //目标用户id
        public int source; // 来源
    }

    /**
     * 上传图片
     *
     * @param urls 图片地址
     */
    public static Observable<HttpResponse<BaseModel>> updatePhotos(List<ListItem> urls) {
        // Posts the list as the photos field and types the response only as BaseModel.
        PhotoUpdateParam photoUpdateParam = new PhotoUpdateParam();
        photoUpdateParam.photos = urls;
        return HttpWorkerWrapper.post(photoUpdateParam, new HttpResponse(BaseModel.class), (byte) 0);
    }

    /**
     * 更新图片
     */
    @URLBuilder.Config(urlKey = "USER_PHOTO_UPDATE", builder = InkeDefaultURLBuilder.class)
    public static class PhotoUpdateParam extends ParamEntity {
        /**
         * Entries are ListItem instances, such as PictureInkeHolderModel objects that each hold a
         * url.
         */
        public List<ListItem> photos;
    }

    /**
     * 获取照片列表
     */
    @URLBuilder.Config(urlKey = "USER_PHOTO_GET", builder = InkeDefaultURLBuilder.class)
    public static class PhotoGetParam extends ParamEntity {
        /**
         * Target user id for the USER_PHOTO_GET request.
         */
        public int id;
    }
}
