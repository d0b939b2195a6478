package com.quavatro.ingkee.network.http.param;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * Base of the request parameter classes: each field a subclass declares is sent under its own
 * name.
 */
public class ParamEntity implements IParamEntity, ProguardKeep {
}
