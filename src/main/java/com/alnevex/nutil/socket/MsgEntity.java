/*
 * Pairs bytes to send with an optional Handler; SocketOutputThread queues it and tells that
 * Handler how the send went.
 */
package com.alnevex.nutil.socket;

import android.os.Handler;

public class MsgEntity {
    private byte[] bytes;
    private Handler handler;

    public MsgEntity(byte[] bytes, Handler handler) {
        this.bytes = bytes;
        this.handler = handler;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Handler getHandler() {
        return handler;
    }
}
