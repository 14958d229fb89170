package com.alnevex.nutil.socket;

/**
 * Socket server settings that TCPClient connects to. The app sets them before the socket threads
 * start.
 */
public class Const {
    // 服务器地址
    public static String SOCKET_SERVER = "";
    // 服务器端口
    public static int SOCKET_PORT = 0;
}
