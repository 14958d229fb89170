package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the message socket server of net.ruyue.NetWorkSocket; the real server can't be had
 * here. It listens on a loopback port and speaks the client's frames: '*', the reversed UTF-8 JSON
 * of a TransDataBase, '#' (a '*' inside an open frame is data). Each AppSendModel it reads (in
 * transTag) is kept in received and, unless it is a CommonResponse acknowledgement, answered with
 * a ServerReverseModel built from it: same functionNo, messegeNo, workSeg and data, sourceNo = the
 * request's messegeNo, reverseType 1, crc 0, needReply false. push sends messages of the caller's
 * own, such as one with needReply set or a reverseType -1001 (log in again). stop drops every
 * connection at once.
 * Alone: java standin.FrameSocketStandIn PORT
 */
public class FrameSocketStandIn {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final Thread acceptor;
    /** Each TransDataBase read, as JSON. */
    public final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<JsonObject>();
    private int transId = 0;

    public FrameSocketStandIn(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = start(this::accept);
    }

    private static Thread start(Runnable task) {
        Thread thread = new Thread(task, "frame-socket-stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public int port() {
        return server.getLocalPort();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                start(() -> read(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            ByteArrayOutputStream frame = null;
            int b;
            while ((b = in.read()) != -1) {
                if (b == '*' && frame == null) {
                    frame = new ByteArrayOutputStream();
                } else if (b == '#' && frame != null) {
                    handle(socket, frame.toByteArray());
                    frame = null;
                } else if (frame != null) {
                    frame.write(b);
                }
            }
        } catch (IOException e) {
            // the connection was dropped
        } finally {
            clients.remove(socket);
        }
    }

    private void handle(Socket socket, byte[] reversed) throws IOException {
        JsonObject trans = JsonParser.parseString(new String(reverse(reversed), StandardCharsets.UTF_8)).getAsJsonObject();
        received.add(trans);
        JsonObject request = JsonParser.parseString(trans.get("transTag").getAsString()).getAsJsonObject();
        if ("CommonResponse".equals(request.get("functionNo").getAsString())) {
            return;
        }
        JsonObject reply = new JsonObject();
        for (String name : new String[] { "id", "functionNo", "messegeNo", "workSeg", "workTime", "data" }) {
            if (request.has(name)) {
                reply.add(name, request.get(name));
            }
        }
        reply.add("sourceNo", request.get("messegeNo"));
        reply.addProperty("reverseType", 1);
        reply.addProperty("crc", 0);
        reply.addProperty("needReply", false);
        write(socket, frame(reply));
    }

    /** Sends the messages (ServerReverseModel JSON) to every client, all in one write. */
    public void push(JsonObject... messages) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (JsonObject message : messages) {
            all.write(frame(message));
        }
        for (Socket socket : clients) {
            write(socket, all.toByteArray());
        }
    }

    private synchronized byte[] frame(JsonObject message) {
        JsonObject trans = new JsonObject();
        trans.addProperty("transId", String.valueOf(++transId));
        trans.addProperty("transPayload", "stand-in");
        trans.addProperty("transTag", message.toString());
        byte[] json = reverse(trans.toString().getBytes(StandardCharsets.UTF_8));
        byte[] frame = new byte[json.length + 2];
        frame[0] = '*';
        System.arraycopy(json, 0, frame, 1, json.length);
        frame[frame.length - 1] = '#';
        return frame;
    }

    private static void write(Socket socket, byte[] bytes) throws IOException {
        synchronized (socket) {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        }
    }

    private static byte[] reverse(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /** Closes the port and resets every connection; the port is free again on return. */
    public void stop() throws IOException, InterruptedException {
        server.close();
        acceptor.join();
        for (Socket socket : clients) {
            socket.setSoLinger(true, 0);
            socket.close();
        }
    }

    public static void main(String[] args) throws IOException {
        FrameSocketStandIn standIn = new FrameSocketStandIn(Integer.parseInt(args[0]));
        System.out.println("frame socket stand-in on 127.0.0.1:" + standIn.port());
        synchronized (standIn) {
            try {
                standIn.wait();
            } catch (InterruptedException e) {
            }
        }
    }
}
