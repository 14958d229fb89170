package com.alnevex.nutil.net.ruyue;

/**
 * 连接类
 *
 */
public class Server {

    /**
     * Milliseconds, shared by every request.
     */
    static int timeout = 120000;// 超时时间为120s

    String url = "";

    Object body = null;
    Object extra = null;
    OnResponseListener listener = null;

    public Thread workerThread = null;

    /**
     * 创建发送报文的工作线程，此处不启动
     * 
     * @param url 服务地址
     * @param body 发送报文体
     * @param extra 额外参数
     * @param listener 回调监听
     */
    public void getJsonDataByPost(String url, Object body, Object extra,
            OnResponseListener listener) {
        this.url = url;
        this.body = body;
        this.extra = extra;
        this.listener = listener;
        // Only creates the thread; the caller must start workerThread. HttpPostTask reads this
        // Server's fields when it runs, so a second call before then changes what gets sent.
        workerThread = new Thread(new HttpPostTask(this));
    }

}
