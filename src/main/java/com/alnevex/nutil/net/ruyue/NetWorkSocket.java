/*
 * Keeps a long-lived TCP connection to a server. This thread connects, reconnects and splits the
 * incoming stream into '*'...'#' frames, while a separate writer thread drains sendQueue. Callers
 * send through sendMessage and register reply callbacks in listenerMap, which MessageDispatchTask
 * consults for each frame. StartServer must run before any send or AddListener, because it creates
 * sendQueue and listenerMap and starts the threads. Connection events go to the
 * OnNetWorkLinstener; the reconnecting flag, shared with the writer, decides whether a new
 * connection is reported as onReLine or onLinkSuccess.
 */
package com.alnevex.nutil.net.ruyue;

import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.net.ruyue.model.AppSendModel;
import com.alnevex.nutil.net.ruyue.model.SendTerminalOnlineClickMessage;
import com.alnevex.nutil.net.ruyue.model.TransDataBase;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * getServerip and getPonit are called from field initializers, so subclass implementations run
 * before the subclass's own fields are set and must not depend on them.
 */
public abstract class NetWorkSocket extends Thread {

    /**
     * Replaced on each connect and read by the writer thread; it is null until the first
     * connection succeeds.
     */
    public Socket socket = null;

    /**
     * 重新联网中
     */
    public boolean reconnecting = false;
    /**
     * 网络监听器回调接口
     */
    OnNetWorkLinstener listener = null;

    /**
     * 接口服务端IP
     */
    private String serverIp = getServerip();
    /**
     * 接口端口号
     */
    private int port = getPonit();

    /**
     * functionno监听 用于具体业务回调监听
     */
    Hashtable<String, Hashtable<String, HashMap<Integer, OnResponseListener>>> listenerMap = null;

    /**
     * 发送报文 队列
     */
    public LinkedList<TransDataBase> sendQueue = null;
    /**
     * 自身引用
     */
    private NetWorkSocket self = this;
    /**
     * Gson对象
     */
    Gson gson = new Gson();

    /**
     * 终端上线消息对象
     */
    private SendTerminalOnlineClickMessage onlineMessage = new SendTerminalOnlineClickMessage();

    /**
     * 待发送数据
     */
    private TransDataBase transData = new TransDataBase();
    /**
     * 空字符串
     */
    String empty = "";
    /**
     * 登录账号
     */
    private String account = "";

    /**
     * 用于判断空反馈的序列号
     */
    int lastMessageId = 0;
    /**
     * 重连次数
     */
    private int retryCount = 0;
    /**
     * 写入锁对象
     */
    static final Object lock = new Object();
    /**
     * 接收报文流缓冲器
     */
    private ByteBuffer receiveBuffer = new ByteBuffer(2048);

    /**
     * 扩展线程集合
     */
    private List<Thread> threads;

    /**
     * 设置线程
     * 
     * @param self 引用
     * @return 设置好的线程集合
     */
    protected List<Thread> setThead(NetWorkSocket self) {
        // Hook for extra threads: StartServer calls it once with this object and starts each
        // returned thread that is not already alive. The default adds none.
        return new ArrayList<Thread>();
    };

    /**
     * 获取App定义的识别标识
     * 
     * @return 返回识别标识
     */
    protected abstract String getSender();

    /**
     * 识别标识
     */
    String sender = "";

    /**
     * 发送线程
     */
    private Thread sendThread = new Thread(new SocketWriterTask(self));

    /**
     * 获取服务接口地址
     * 
     * @return 返回接口地址
     */
    protected abstract String getServerip();

    /**
     * 获取服务接口端口号
     * 
     * @return 返回端口号
     */
    protected abstract int getPonit();

    @Override
    public void run() {// 接收线程
        // Each pass is one connection: connect, read until the stream ends or fails, close, and
        // start over.
        while (true) {// 死循环，保证可以执行完动作

            InputStream is;
            try {
                self.socket = new Socket(serverIp, port);// 返回客户端申请的socket
                is = socket.getInputStream();// 返回服务端返回的
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e.printStackTrace();
                }
                // With a one-second sleep per failure, the first onTimeOut comes on the twelfth
                // failed attempt in a row, when the check first sees 11; after the reset and
                // increment, the next comes eleven failures later.
                if (retryCount > 10) {
                    // Marking reconnecting makes the next successful connect report onReLine
                    // instead of onLinkSuccess.
                    self.reconnecting = true;
                    listener.onTimeOut();
                    retryCount = 0;
                }
                retryCount++;
                continue;// 继续执行
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // startindex and the partial frame in out persist across reads, so a frame split over
            // several reads is joined; both start fresh for each new connection.
            int startindex = -1;
            int currentindex = -1;

            // After a reconnect, onReLine fires as soon as the new socket is open; any other
            // connect reports onLinkSuccess.
            if (self.reconnecting) {
                self.reconnecting = false;
                retryCount = 0;
                listener.onReLine();
            } else {
                listener.onLinkSuccess();
            }

            try {
                int len = 0;

                // 报文以 '*' 开始、以 '#' 结束
                while ((len = is.read(receiveBuffer.data, 0, receiveBuffer.capacity)) != -1) {
                    try {
                        // 本次读取中报文的起始位置
                        int lastindex = 0;

                        // Worked example: a read of *ab#*cd dispatches *ab# and leaves *cd in out.
                        // A following read of e# is appended from index 0, because lastindex is 0
                        // for a continuation, and *cde# is dispatched. Bytes between a '#' and the
                        // next '*' are skipped, and any '#' after the opening '*' ends the frame.
                        for (int i = 0; i < len; i++) {

                            if (startindex == -1) {
                                if (receiveBuffer.data[i] == '*') {
                                    startindex = i;
                                    lastindex = i;
                                }
                            } else {

                                if (receiveBuffer.data[i] == '#') {
                                    currentindex = i;
                                }
                            }

                            if (currentindex != -1) {
                                out.write(receiveBuffer.data, lastindex, currentindex - lastindex + 1);

                                receiveBuffer.position = currentindex;
                                startindex = -1;
                                currentindex = -1;

                                byte[] data = out.toByteArray();

                                // Each frame is handled on a new thread, so replies can reach
                                // listeners in a different order than they arrived.
                                new Thread(new MessageDispatchTask(self, data)).start();

                                out.close();
                                out = new ByteArrayOutputStream();

                            }

                        }

                        if (currentindex == -1) {
                            if (startindex != -1) {
                                // An unfinished frame is kept from its '*' (or from index 0 for a
                                // continuation) to the end of this read.
                                out.write(receiveBuffer.data, lastindex, len - lastindex);
                            }
                        }

                        // A new zeroed array is allocated for every read.
                        receiveBuffer.init();

                    } catch (Exception ex) {
                        // A failure while framing one read is reported as onTimeOut, but reading
                        // continues on the same connection.
                        listener.onTimeOut();
                    }
                }

            } catch (Exception e) {
                // A read error ends this connection, and reconnecting makes the next successful
                // connect fire onReLine. A clean end of stream closes and reconnects without
                // either callback.
                listener.onTimeOut();

                self.reconnecting = true;
            }

            // 重连前关闭旧连接
            try {
                socket.close();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Each call creates a new sendQueue and listenerMap, dropping anything queued or registered
     * before. Threads already alive are not started again.
     */
    public void StartServer(OnNetWorkLinstener aListener) {

        listener = aListener;
        sender = getSender();
        sendQueue = new LinkedList<TransDataBase>();
        listenerMap = new Hashtable<String, Hashtable<String, HashMap<Integer, OnResponseListener>>>();
        if (!self.isAlive()) {
            self.start();
        }

        if (!sendThread.isAlive()) {
            sendThread.start();
        }

        if (threads == null) {
            threads = setThead(self);
        }

        for (int i = 0; i < threads.size(); i++) {
            if (!threads.get(i).isAlive()) {
                threads.get(i).start();
            }
        }

    }

    /**
     * 功能监听方法
     * 
     * @param functionno 功能编号
     * @param messageno 业务编号
     * @param workSeq 报文流水号
     * @param listener 回调监听
     */
    public void AddListener(String functionno, String messageno, int workSeq,
            OnResponseListener listener) {
        if (!listenerMap.containsKey(functionno)) {
            listenerMap.put(functionno,
                    new Hashtable<String, HashMap<Integer, OnResponseListener>>());
        }
        Hashtable<String, HashMap<Integer, OnResponseListener>> table = listenerMap.get(functionno);
        if (!table.containsKey(messageno)) {
            table.put(messageno, new HashMap<Integer, OnResponseListener>());
        }
        HashMap<Integer, OnResponseListener> map = table.get(messageno);
        // A second registration with the same three keys replaces the first listener.
        map.put(workSeq, listener);
    }

    /**
     * 发送消息并注册对应的回调监听器
     * 
     * @param message 消息体
     * @param litener 回调
     */
    public void AddMessagePairListener(AppSendModel message, OnResponseListener litener) {
        if (sendMessage(message) && litener != null) {
            // Registration comes after sendMessage has assigned workSeg, so the listener is stored
            // under the sequence number the message carries. sendMessage always returns true, so
            // only a null listener skips registration.
            AddListener(message.functionNo, message.messegeNo, message.workSeg, litener);
        }
    }

    /**
     * 发送报文
     * 
     * @param message 报文数据结构
     * @return 是否成功
     */
    public boolean sendMessage(AppSendModel message) {
        message.workSeg = generateMessageId();
        TransDataBase td = new TransDataBase();
        td.transPayload = sender;
        td.transTag = gson.toJson(message);
        return sendMessage(td);
    }

    /**
     * 上一次流水号
     */
    private int lastSequence = 0;

    /**
     * 生成报文流水号
     * 
     * @return 生成的流水号
     */
    private int generateMessageId() {
        // The sequence is built from the clock as (month+hour of day), (day+minute), second and
        // millisecond, each padded. For example, March, hour 4, day 10, minute 20, second 5 and
        // 7 ms give "07"+"30"+"05"+"007" = 73005007. The largest value is 359059999, which fits
        // in an int. The result is 0 only if parsing fails.
        int result = 0;
        try {
            Calendar cd = Calendar.getInstance();
            int month = cd.get(Calendar.MONTH) + 1;
            int day = cd.get(Calendar.DAY_OF_MONTH);
            int hour = cd.get(Calendar.HOUR_OF_DAY);
            int minute = cd.get(Calendar.MINUTE);
            int second = cd.get(Calendar.SECOND);
            int millisecond = cd.get(Calendar.MILLISECOND);
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%02d", month + hour));
            sb.append(String.format("%02d", day + minute));
            sb.append(String.format("%02d", second));
            sb.append(String.format("%03d", millisecond));
            result = Integer.parseInt(sb.toString());
        } catch (Exception ex) {

        }

        // Two calls in the same millisecond would give the same value, so a repeat of the previous
        // value is bumped by one: 73005007 twice gives 73005007, then 73005008.
        if (lastSequence == result) {
            result++;
        }

        lastSequence = result;

        return result;
    }

    /**
     * 发送报文
     * 
     * @param td 报文数据结构
     * @return 是否成功
     */
    public boolean sendMessage(TransDataBase td) {
        // This only enqueues. The writer thread sends later, so true does not mean the bytes were
        // written.
        // 与发送线程取出报文共用同一把锁
        synchronized (lock) {
            // Because the writer writes while holding this lock, this call waits while a frame is
            // being written.
            sendQueue.offer(td);
        }
        return true;
    }

    /**
     * 解析字节数组
     * 
     * @param data 数据
     * @return 报文数据结构
     */
    final TransDataBase parseTransData(byte[] data) {
        // Strips the leading '*' and trailing '#' that the receive loop keeps, then applies
        // CommonTool.reverse, the same call the writer applies before framing.
        byte[] b = new byte[data.length - 2];
        System.arraycopy(data, 1, b, 0, b.length);
        b = CommonTool.reverse(b);
        TransDataBase td = null;
        String json = "";

        try {
            json = new String(b, "utf-8");
            td = gson.fromJson(json, TransDataBase.class);
        } catch (Exception ex) {
            // Parse failures are reported through the subclass hook and yield null, which
            // MessageDispatchTask treats as a dropped frame.
            sendErrorInfoToServer("convertReceiveBytesToTransdataBase", "", "", json, ex);
        }
        return td;
    }

    /**
     * Subclass hook for reporting parse and dispatch failures; callers pass the failing JSON as
     * the context.
     */
    protected abstract void sendErrorInfoToServer(String errorCode, String what,
            String description, String context, Exception e);

}
