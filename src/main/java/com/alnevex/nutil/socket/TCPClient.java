/*
 * Keeps one shared NIO connection to the host and port in Const. The lazily made singleton
 * connects in its constructor, switches the channel to non-blocking mode and registers it for
 * reads on its own Selector, which readers take from getSelector while writers call sendMsg. Every
 * instance method locks the one client, so writes, status checks and reconnects never overlap. Any
 * setup failure closes and nulls both channel and selector, which isConnect reports as false until
 * reConnect succeeds.
 */
package com.alnevex.nutil.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * NIO client shared by the socket threads: one SocketChannel to Const.SOCKET_SERVER and
 * Const.SOCKET_PORT, registered for reading with its own Selector.
 */
public class TCPClient {
    private static TCPClient instance = null;
    private SocketChannel socketChannel = null;
    private Selector selector = null;

    /**
     * The first call connects; a failed connect leaves the client unconnected until reConnect.
     */
    public static synchronized TCPClient instance() {
        if (instance == null) {
            instance = new TCPClient();
        }
        return instance;
    }

    private TCPClient() {
        initialize();
    }

    private synchronized void initialize() {
        try {
            // Opening with an address connects before returning, blocking until the connection is
            // made or fails.
            socketChannel = SocketChannel.open(new InetSocketAddress(Const.SOCKET_SERVER, Const.SOCKET_PORT));
            // Non-blocking mode must be set before register, which rejects a blocking channel; it
            // also means a write in sendMsg can return having written only part of the buffer.
            socketChannel.configureBlocking(false);
            selector = Selector.open();
            socketChannel.register(selector, SelectionKey.OP_READ);
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    // 关闭通道和选择器
    private synchronized void close() {
        try {
            if (socketChannel != null) {
                socketChannel.close();
            }
            if (selector != null) {
                selector.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both are nulled even when a close threw, so later isConnect and getSelector calls see
        // null rather than a closed object.
        socketChannel = null;
        selector = null;
    }

    /**
     * Closes the current channel, which ends a select in progress, and connects again.
     */
    public synchronized void reConnect() {
        close();
        initialize();
    }

    public synchronized boolean isConnect() {
        return socketChannel != null && socketChannel.isConnected();
    }

    /**
     * Sends one urgent byte to test the connection. The server drops it unless it reads urgent
     * data inline; a connection the server has closed fails here.
     */
    public synchronized boolean canConnectToServer() {
        try {
            if (!isConnect()) {
                return false;
            }
            socketChannel.socket().sendUrgentData(0xFF);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null while unconnected; after reConnect this returns a new Selector, and one taken earlier
     * is already closed.
     */
    public synchronized Selector getSelector() {
        return selector;
    }

    /**
     * Writes all the bytes; a failure is thrown unchecked, so the output thread reports what = 0.
     */
    public synchronized void sendMsg(byte[] bytes) {
        if (!isConnect()) {
            throw new IllegalStateException("not connected");
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // A non-blocking write may take only part of the buffer, so this repeats until nothing
            // is left, holding the client's lock throughout.
            while (buffer.hasRemaining()) {
                socketChannel.write(buffer);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
