/*
 * Request entity for the CIPHER_CREATE endpoint, carrying a scene type and a live room id.
 */
package com.wellara.assassin.add_friend.new_add_friend.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.RequestBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@RequestBuilder.Url(urlKey = "CIPHER_CREATE", builder = InkeDefaultURLBuilder.class)
public class NewGroupCipherParam extends ParamEntity {

    public String type; //场景ID

    public String liveid;  //直播房间id

}
