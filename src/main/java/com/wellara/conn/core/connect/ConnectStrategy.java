/*
 * Contract for opening a Netty connection for an AbstractConnection, reporting whether an attempt
 * is pending, and cancelling it.
 */
package com.wellara.conn.core.connect;

import io.netty.bootstrap.Bootstrap;

import com.wellara.conn.core.AbstractConnection;

public interface ConnectStrategy {


    /**
     * 选择地址并进行连接
     */
    void connect(Bootstrap bootstrap, AbstractConnection connection);

    /**
     * 是否正在连接
     */
    boolean isConnecting();

    /**
     * 取消连接
     */
    void cancel();


}
