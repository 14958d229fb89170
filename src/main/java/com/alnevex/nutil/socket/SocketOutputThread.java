/*
 * Drains a queue of MsgEntity objects that SocketThreadManager.sendMsg fills, writing each through
 * TCPClient.sendMsg. After a write it sends the entry's Handler a Message with what 1, or 0 if the
 * write threw, and the sent bytes as obj. An entry leaves the queue only after a write that did
 * not throw, so one whose write threw stays queued and is tried again on the next pass.
 */
package com.alnevex.nutil.socket;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends queued messages on its own thread. Between passes it waits on its own monitor until
 * addMsgToSendList or setStart calls notify; one that came during a pass starts the next pass at
 * once.
 */
public class SocketOutputThread extends Thread {

    private boolean running = true;
    private static String logTag = "socketOutputThread";
    /**
     * CopyOnWriteArrayList lets the loop walk a snapshot while addMsgToSendList appends and the
     * loop removes entries, without a ConcurrentModificationException.
     */
    private List<MsgEntity> pendingMessages = new CopyOnWriteArrayList<>();
    // 发送过程中有新消息或停止请求：不再等待，直接开始下一轮
    private boolean notified = false;

    public void setStart(boolean running) {
        this.running = running;
        synchronized (this) {
            notified = true;
            notify();
        }
    }

    public boolean sendMsg(byte[] bs) {
        if (bs == null) {
            return false;
        }
        // Returns true whenever bs is non-null; only an exception thrown by TCPClient.sendMsg
        // reaches run's catch and yields what 0.
        TCPClient.instance().sendMsg(bs);
        return true;
    }

    public void addMsgToSendList(MsgEntity msg) {
        synchronized (this) {
            this.pendingMessages.add(msg);
            notified = true;
            notify();
        }
    }

    @Override
    public void run() {
        while (running) {
            synchronized (pendingMessages) {
                for (MsgEntity msg : pendingMessages) {
                    Handler handler = msg.getHandler();
                    try {
                        sendMsg(msg.getBytes());
                        pendingMessages.remove(msg);
                        if (handler != null) {
                            Message message = new Message();
                            message.obj = msg.getBytes();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (handler != null) {
                            Message message = new Message();
                            message.obj = msg.getBytes();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
            synchronized (this) {
                try {
                    if (!notified) {
                        wait();
                    }
                    notified = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
