/*
 * Netty outbound handler that adds two fields to the JSON header of each outgoing Protocol before
 * passing it on. "max-id" is the largest inbound ID held in the shared MsgIdWindow, and "xid" is a
 * value from a running counter. Each step parses the current header string, adds its field and
 * writes the header back, so max-id is still there when xid is added. Objects that aren't Protocol
 * pass through unchanged.
 */
package com.wellara.conn.core.dedupe;

import android.text.TextUtils;

import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Outbound消息去重 添加 max-ID
 */
public class UniqueOutboundHandler extends ChannelOutboundHandlerAdapter implements ClientComponent {
    private static final String TAG = "UniqueOutboundHandler";

    private volatile MsgIdWindow msgWindow;

    /**
     * Static, so xid values come from one counter shared by every instance in the process.
     */
    private static AtomicInteger xidCounter = new AtomicInteger(0);

    public UniqueOutboundHandler(MsgIdWindow window) {
        this.msgWindow = window;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof Protocol) {
            Protocol msgEntity = (Protocol) msg;
            attachMaxId(msgEntity);
            attachXid(msgEntity);
        }
        // The write goes on whether or not the header fields could be added.
        super.write(ctx, msg, promise);
    }

    public void attachMaxId(Protocol msg) {
        // When the window is empty, no max-id field is added.
        msgWindow.latestId().ifPresent(id -> putMaxId(msg, id));
    }

    private static void putMaxId(Protocol msg, Long id) {
        try {
            JSONObject header;
            final String jsonHeader = msg.headerInJson;
            if (TextUtils.isEmpty(jsonHeader)) {
                // 没有header
                header = new JSONObject();
            } else {
                header = new JSONObject(jsonHeader);
            }
            header.put("max-id", id);
            msg.headerInJson = header.toString();
        } catch (Exception e) {
            // On a parse or put failure, headerInJson is left as it was.
            Logger.logError(TAG, "添加max-id发生异常", e);
        }
    }

    public void attachXid(Protocol msg) {
        try {
            JSONObject header;
            final String jsonHeader = msg.headerInJson;
            if (TextUtils.isEmpty(jsonHeader)) {
                // 没有header
                header = new JSONObject();
            } else {
                header = new JSONObject(jsonHeader);
            }
            // incrementAndGet wraps from Integer.MAX_VALUE to Integer.MIN_VALUE. That negative
            // result resets the counter to 0 and takes 1, so xid stays positive.
            int id = xidCounter.incrementAndGet();
            if (id < 0) {
                xidCounter.getAndSet(0);
                id = xidCounter.incrementAndGet();
            }
            header.put("xid", id);
            msg.headerInJson = header.toString();
        } catch (Exception e) {
            Logger.logError(TAG, "添加xid发生异常", e);
        }
    }
}
