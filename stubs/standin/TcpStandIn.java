package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the plain TCP server of socket.SocketThreadManager and TCPClient; the real server
 * can't be had here. It listens on a loopback port and answers each message it reads with
 * "收到:" and the message's text, in UTF-8. stop closes every connection, as a server going away;
 * reset drops them as a broken connection does.
 * Alone: java standin.TcpStandIn PORT
 */
public class TcpStandIn {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

    public TcpStandIn(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        start(this::accept);
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "tcp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                start(() -> answer(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void answer(Socket socket) {
        byte[] buffer = new byte[1024];
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                String text = new String(Arrays.copyOf(buffer, len), StandardCharsets.UTF_8);
                s.getOutputStream().write(("收到:" + text).getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().flush();
            }
        } catch (IOException e) {
            // the connection was dropped
        }
    }

    /** Resets every open connection, so the client's read fails; the port stays open. */
    public void reset() throws IOException {
        for (Socket socket : clients) {
            if (!socket.isClosed()) {
                socket.setSoLinger(true, 0);
                socket.close();
            }
        }
    }

    public void stop() throws IOException {
        server.close();
        for (Socket socket : clients) {
            socket.close();
        }
    }

    public static void main(String[] args) throws IOException {
        TcpStandIn standIn = new TcpStandIn(Integer.parseInt(args[0]));
        System.out.println("TCP stand-in on 127.0.0.1:" + standIn.port());
        synchronized (standIn) {
            try {
                standIn.wait();
            } catch (InterruptedException e) {
            }
        }
    }
}
