package com.quavatro.ingkee.network.http.param;

import java.io.Serializable;

/**
 * Parameters of one request. The class's request annotation names the URL and the URL builder;
 * its fields become the request's parameters.
 */
public interface IParamEntity extends Serializable {
}
