/*
 * Builds the handshake request body. A clear UInt16 client type and a UInt8 RSA public id come
 * first, followed by the RSA-encrypted, length-prefixed auth token and nonce. HandshakeHandler
 * keeps the nonce to decrypt the reply.
 */
package com.wellara.conn.core.handler.handshake;

import com.wellara.conn.Config;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.uint.UInt8;
import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.nio.charset.Charset;
import java.util.Locale;

public class HandshakeRequest {
    private final static UInt16 protocolVersion = UInt16.valueOf(1);
    private final static Charset utf8Charset = Charset.forName("utf-8");

    private UInt16 clientType = protocolVersion;
    /**
     * Read from the current RSA key when the request is constructed.
     */
    private UInt8 publicId = UInt8.valueOf(Config.rsaEncryptor().getKey().publicId);
    final String nonce; // 握手响应会依据此值进行加密
    private byte[] nonceBytes; // 这个其实是 nonce 的UTF-8编码
    private UInt16 nonceLength; // nonceBytes的长度, 即 nonce 的UTF-8编码后的byte[]长度

    /* 加密前的格式如下：
     * +----------------+---------------+----------------+-------------------+
     * |   authLength   |   authBytes   |  nonceLength   |    nonceBytes     |
     * +----------------+---------------+----------------+-------------------+
     * |   UInt16 (2)   | authLength    |   UInt16 (2)   |    nonceLength    |
     * +----------------+---------------+----------------+-------------------+
     */
    private byte[] authBytes;
    private UInt16 authLength;

    HandshakeRequest(UInt32 uid) {
        // A fresh eight-character nonce is made for every request.
        this.nonce = Utils.randomString(8);
        this.nonceBytes = nonce.getBytes(utf8Charset);
        this.nonceLength = UInt16.valueOf(this.nonceBytes.length);

        String authToken = buildAuthToken(uid.value);
        this.authBytes = authToken.getBytes(utf8Charset);
        this.authLength = UInt16.valueOf(authBytes.length);
    }

    private static String buildAuthToken(int uid) {
        // The digest is lowercased with a fixed locale, so the token does not vary with the device
        // locale.
        String token = Utils.md5(String.valueOf(uid) + "::YOUR_AUTH_SALT");
        return token.toLowerCase(Locale.ENGLISH);
    }

    void writeTo(ByteBuf buffer) {
        // These two fields stay unencrypted, ahead of the encrypted part.
        clientType.writeTo(buffer);
        publicId.writeTo(buffer);
        // The capacity fits exactly: for example, a 32-byte token and an 8-byte nonce give
        // 2+32+2+8 = 44 bytes.
        ByteBuf rawBuffer = Unpooled.buffer(2 + authBytes.length + 2 + nonceBytes.length);
        try {
            authLength.writeTo(rawBuffer);
            rawBuffer.writeBytes(authBytes);
            nonceLength.writeTo(rawBuffer);
            rawBuffer.writeBytes(nonceBytes);

            // 加密握手数据
            byte[] rawBody = new byte[rawBuffer.readableBytes()];
            rawBuffer.readBytes(rawBody);
            // Only the encrypted bytes are appended, with no length prefix of their own. The outer
            // bodyLength covers the whole body.
            byte[] encryptedBody = Config.rsaEncryptor().encrypt(rawBody);
            buffer.writeBytes(encryptedBody);
        } finally {
            // Runs even if encryption throws, so rawBuffer is always released.
            rawBuffer.clear();
            ReferenceCountUtil.release(rawBuffer);
        }
    }
}
