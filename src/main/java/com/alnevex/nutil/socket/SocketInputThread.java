/*
 * Reads what the server sends through the TCPClient selector and passes each chunk on as an
 * Android broadcast. run loops while running: with no network it sleeps 3 seconds; with a network
 * it first waits 3 seconds if TCPClient.isConnect() is false, then enters readSocket. readSocket
 * blocks in select, decodes each readable chunk as UTF-8 and sends it as the "response" extra of
 * an Intent with action "BC" through NetManager's context. Channels that close or fail to read get
 * no broadcast and are left for ReconnectThread to restore.
 */
package com.alnevex.nutil.socket;

import android.content.Intent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public class SocketInputThread extends Thread {
    /**
     * volatile so setStart from another thread ends both the run loop and the readSocket loop.
     */
    private volatile boolean running = true;
    private static String logTag = "socket";

    /**
     * With false, the wakeup lets a blocked select return at once so the readSocket loop rechecks
     * running and exits.
     */
    public void setStart(boolean running) {
        this.running = running;
        // 唤醒阻塞在 select 中的读取，使停止立即生效
        Selector selector = TCPClient.instance().getSelector();
        if (selector != null) {
            selector.wakeup();
        }
    }

    @Override
    public void run() {
        while (running) {
            if (NetManager.instance().isNetworkConnected()) {
                // 未连接时先等待重连
                if (!TCPClient.instance().isConnect()) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Returns when select yields zero keys, the selector is closed, or running turns
                // false; the outer loop then tries again.
                readSocket();
            } else {
                try {
                    // 无网络时同样等待 3 秒，不空转
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void readSocket() {
        Selector selector = TCPClient.instance().getSelector();
        if (null == selector) {
            return;
        }
        try {
            // select() blocks until keys are ready. The loop ends when a select returns zero keys
            // or the thread has been stopped.
            while (running && selector.select() > 0) {
                for (SelectionKey sk : selector.selectedKeys()) {

                    if (sk.isReadable()) {
                        // 使用 NIO 读取 Channel中的数据
                        SocketChannel sc = (SocketChannel) sk.channel();
                        // Each read takes at most 1024 bytes, so a longer message reaches
                        // receivers as several broadcasts; a chunk that is not valid UTF-8 throws
                        // in decode and sends nothing.
                        ByteBuffer buffer = ByteBuffer.allocate(1024);

                        try {
                            if (sc.read(buffer) == -1) {
                                // 服务端已关闭：关闭通道，不发广播，由 ReconnectThread 重连
                                sc.close();
                                continue;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // 读取失败：不再读取该通道，不发广播，由 ReconnectThread 重连
                            sk.cancel();
                            continue;
                        }
                        // flip sets the limit to the bytes just read and the position to zero, so
                        // decode sees only the received data.
                        buffer.flip();

                        String receivedString;
                        try {
                            receivedString = Charset.forName("UTF-8").newDecoder().decode(buffer).toString();
                            Intent receiverIntent = new Intent("BC");
                            receiverIntent.putExtra("response", receivedString);
                            // Depends on NetManager.init having stored a Context, since the field
                            // is read directly here.
                            NetManager.instance().context.sendBroadcast(receiverIntent);
                        } catch (CharacterCodingException e) {
                            e.printStackTrace();
                        }
                        buffer.clear();
                        // Removing the key from the selected set lets a later select report it
                        // again when new data arrives; a key already cancelled throws here and the
                        // exception is only printed.
                        try {
                            // 为下一次读取作准备
                            sk.interestOps(SelectionKey.OP_READ);
                            // 删除正在处理的SelectionKey
                            selector.selectedKeys().remove(sk);
                        } catch (CancelledKeyException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClosedSelectorException e) {
        }
    }
}
