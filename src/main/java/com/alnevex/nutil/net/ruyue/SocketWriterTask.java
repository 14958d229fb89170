/*
 * Drains NetWorkSocket's sendQueue on its own thread. Each TransDataBase is framed as '*', the
 * transformed JSON, then '#', the format parseTransData undoes on the receiving side. The writer
 * shares NetWorkSocket.lock with sendMessage and updates the reconnecting flag and connection
 * callbacks as writes succeed or fail.
 */
package com.alnevex.nutil.net.ruyue;

import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.net.ruyue.model.TransDataBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 报文发送线程
 * 
 *
 */
final class SocketWriterTask implements Runnable {
    /**
     * socket引用
     */
    final NetWorkSocket socket;

    /**
     * @param socket socket长链接对象
     */
    SocketWriterTask(final NetWorkSocket socket) {
        this.socket = socket;
    }

    @Override
    public final void run() {

        while (true) {
            TransDataBase receiveData = null;
            try {
                // An empty queue is polled every 300 ms; the write happens inside the lock, so
                // senders wait for it to finish.
                if (socket.sendQueue.size() > 0) {
                    synchronized (NetWorkSocket.lock) {
                        if ((receiveData = socket.sendQueue.getFirst()) != null) {
                            // The item is removed before writing, so a frame whose write fails is
                            // not retried.
                            socket.sendQueue.removeFirst();
                        }
                        if (receiveData != null) {
                            writeTransData(receiveData);
                        }
                    }
                } else {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * 写入口序列到服务器
     * 
     * @param td
     */
    private void writeTransData(TransDataBase td) {
        // transPayload is replaced by the socket's sender before serializing, whatever the caller
        // stored there.
        td.transPayload = socket.sender;

        try {

            byte[] b = CommonTool.reverse(socket.gson.toJson(td).getBytes("utf-8"));
            byte[] data = new byte[b.length + 2];
            System.arraycopy(b, 0, data, 1, b.length);
            data[0] = '*';
            data[data.length - 1] = '#';

            socket.socket.getOutputStream().write(data, 0, data.length);
            socket.socket.getOutputStream().flush();

            // The first good write after an outage reports onReLine if the receive thread has not
            // already cleared the flag.
            if (socket.reconnecting) {
                socket.listener.onReLine();
                socket.reconnecting = false;
            }

        } catch (UnsupportedEncodingException ex) {
            if (!socket.reconnecting) {
                socket.listener.onTimeOut();
                socket.reconnecting = true;
            }
        } catch (IOException e) {
            // onTimeOut is reported here once per outage, since reconnecting stays true until a
            // reconnect or a successful write clears it.
            if (!socket.reconnecting) {
                socket.listener.onTimeOut();
                socket.reconnecting = true;
            }
        } catch (Exception e) {
        }

    }
}
