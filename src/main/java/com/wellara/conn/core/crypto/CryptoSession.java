/*
 * Holds a replaceable RsaKey and encrypts byte arrays with whichever key is currently set.
 */
package com.wellara.conn.core.crypto;

import android.support.annotation.NonNull;

public interface CryptoSession {

    /**
     * 获取当前密钥
     */
    @NonNull
    RsaKey getKey();

    /**
     * 设置密钥
     */
    void setKey(@NonNull RsaKey key);

    /**
     * 加密
     */
    @NonNull
    byte[] encrypt(@NonNull byte[] input);

}
