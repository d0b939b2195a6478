/*
 * Response payload for an SMS code request, carrying its request id.
 */
package com.wellara.assassin.login.model;

import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShortCodeModel extends BaseModel implements ProguardKeep {

    public String request_id;
}
