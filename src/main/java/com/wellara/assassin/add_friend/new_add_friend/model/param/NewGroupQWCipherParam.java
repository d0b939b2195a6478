/*
 * Request entity for the same CIPHER_CREATE endpoint as NewGroupCipherParam, but sending a numeric
 * source in place of the live room id.
 */
package com.wellara.assassin.add_friend.new_add_friend.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.RequestBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@RequestBuilder.Url(urlKey = "CIPHER_CREATE", builder = InkeDefaultURLBuilder.class)
public class NewGroupQWCipherParam extends ParamEntity {

    public String type; //场景ID

    public int source;

}
