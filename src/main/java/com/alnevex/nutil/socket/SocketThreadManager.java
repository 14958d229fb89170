/*
 * Owns the three socket threads. The first sharedInstance call creates the reconnect, input and
 * output threads and starts them, and sendMsg wraps bytes with an optional Handler and queues them
 * on the output thread. releaseInstance asks all three to stop and drops the instance, so a later
 * sharedInstance builds and starts a new set.
 */
package com.alnevex.nutil.socket;

import android.os.Handler;

public class SocketThreadManager {
    private static SocketThreadManager instance = null;
    private SocketInputThread inputThread = null;
    private SocketOutputThread outputThread = null;
    private ReconnectThread reconnectThread = null;

    public static synchronized SocketThreadManager sharedInstance() {
        if (instance == null) {
            instance = new SocketThreadManager();
            instance.reconnectThread.start();
            instance.inputThread.start();
            instance.inputThread.setStart(true);
            instance.outputThread.start();
            instance.inputThread.setStart(true);
        }
        return instance;
    }

    private SocketThreadManager() {
        this.reconnectThread = new ReconnectThread();
        this.inputThread = new SocketInputThread();
        this.outputThread = new SocketOutputThread();
    }

    public void stopThreads() {
        this.reconnectThread.requestStop();
        this.inputThread.setStart(false);
        this.outputThread.setStart(false);
    }

    /**
     * Threads are only signalled, not joined, so they may still be finishing their current pass
     * when this returns.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.stopThreads();
            instance = null;
        }
    }

    public void sendMsg(byte[] bytes, Handler handler) {
        MsgEntity msg = new MsgEntity(bytes, handler);
        this.outputThread.addMsgToSendList(msg);
    }
}
