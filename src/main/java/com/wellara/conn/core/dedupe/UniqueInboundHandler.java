/*
 * Netty inbound handler that drops a message whose JSON header "msg-id" is already in the shared
 * MsgIdWindow, and forwards every other message. A message has no ID if it has no header, lacks
 * the field, or its header fails to parse; such messages are never treated as duplicates. Checking
 * a message with an ID also records that ID in the window.
 */
package com.wellara.conn.core.dedupe;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.json.JSONObject;

import xin.banana.util.Option;

/**
 * Inbound消息去重
 */
public class UniqueInboundHandler extends SimpleChannelInboundHandler implements ClientComponent {
    private static final String TAG = "UniqueInboundHandler";

    private volatile MsgIdWindow msgWindow;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast assumes every object reaching this handler is a Protocol.
        handleInbound(ctx, (Protocol) msg);
    }

    public UniqueInboundHandler(MsgIdWindow window) {
        this.msgWindow = window;
    }

    protected void handleInbound(ChannelHandlerContext ctx, Protocol msg) {
        if (!isDuplicate(msg)) {
            // A duplicate is not forwarded; it is only logged below.
            ctx.fireChannelRead(msg);
            return;
        }
        Logger.logWarn(TAG, "收到重复的消息，msg: " + msg);
    }

    /**
     * 是否是重复的消息
     */
    public boolean isDuplicate(Protocol msg) {
        Option<Long> id = extractMsgId(msg);
        // markSeen, which also records the ID, runs only when an ID was found.
        return id.isPresent() && msgWindow.markSeen(id.get());
    }

    @VisibleForTesting
    static Option<Long> extractMsgId(Protocol msg) {
        try {
            final String jsonHeader = msg.headerInJson;
            if (TextUtils.isEmpty(jsonHeader)) {
                return Option.empty();
            }
            final JSONObject header = new JSONObject(jsonHeader);
            if (!header.has("msg-id")) {
                return Option.empty();
            }
            // getLong throws if the value can't be read as a long; the catch then logs it and the
            // message counts as having no ID.
            return Option.of(header.getLong("msg-id"));
        } catch (Exception e) {
            Logger.logError(TAG, "获取 msgId failed", e);
        }
        return Option.empty();
    }
}
