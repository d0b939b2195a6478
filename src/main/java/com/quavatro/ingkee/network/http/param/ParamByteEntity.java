package com.quavatro.ingkee.network.http.param;

/**
 * Parameters whose body is raw bytes.
 */
public class ParamByteEntity extends ParamEntity {
    public byte[] bytes;
}
