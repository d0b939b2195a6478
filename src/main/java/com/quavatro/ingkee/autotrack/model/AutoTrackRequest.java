/*
 * Request description that NetworkManager reads: the method, the POST encoding, the URL, form
 * fields in reqBody, and extInfo holding the single byte[] that a BYTE body sends.
 */
package com.quavatro.ingkee.autotrack.model;

import com.quavatro.ingkee.autotrack.network.NetworkManager;

import java.io.Serializable;
import java.util.HashMap;

public class AutoTrackRequest implements Serializable {
    public NetworkManager.REQ_TYPE reqType;
    public NetworkManager.BUILD_TYPE buildType;
    public String reqUrl;
    public HashMap<String, String> reqBody;
    public HashMap<String, Object> extInfo;
}
