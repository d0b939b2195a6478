/*
 * Request entity for the USER_VISIT_LIST endpoint, asking for one page of a user's visitors by
 * offset, page size and uid.
 */
package com.wellara.assassin.add_friend.new_add_friend.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.RequestBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@RequestBuilder.Url(urlKey = "USER_VISIT_LIST", builder = InkeDefaultURLBuilder.class)
public class UserVisitListParam extends ParamEntity {

    public int offset;  //页码

    public int limit ;  //每页个数

    public int uid ;  //用户的uid

}
