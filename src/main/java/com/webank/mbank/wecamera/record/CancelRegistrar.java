package com.webank.mbank.wecamera.record;

/**
 * Registration returns the registrar so calls can be chained.
 */
public interface CancelRegistrar {
    //register listener for cancel record
    CancelRegistrar addCancelCallback(CancelCallback callback);

}
