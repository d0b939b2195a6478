/*
 * Request parameter entity that the annotation binds to the USER_PHONE_CONTACTS URL key and the
 * InkeDefaultURLBuilder, carrying a single string field, ciphertext.
 */
package com.wellara.assassin.mainpage.model;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.annotation.UrlRequest;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@UrlRequest(urlKey = "USER_PHONE_CONTACTS", builder = InkeDefaultURLBuilder.class)
public class SendContactsParam extends ParamEntity {

    public String ciphertext;
}
