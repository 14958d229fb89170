/*
 * Handles one received frame on its own thread: it decodes the frame, sends an acknowledgement
 * when asked, then routes the result to registered OnResponseListener callbacks. NetWorkSocket's
 * receive loop creates one task per '*'...'#' frame. parseTransData strips the markers and yields
 * a TransDataBase whose transTag holds a ServerReverseModel as JSON. Listeners live in listenerMap
 * keyed by functionNo, then sourceNo, then workSeg, the same nesting AddListener builds.
 */
package com.alnevex.nutil.net.ruyue;

import com.alnevex.nutil.net.ruyue.model.AppSendModel;
import com.alnevex.nutil.net.ruyue.model.ServerReverseModel;
import com.alnevex.nutil.net.ruyue.model.TransDataBase;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 接收报文转发任务
 * 
 *
 */
final class MessageDispatchTask implements Runnable {

    final NetWorkSocket socket;
    private final byte[] bytes;

    MessageDispatchTask(final NetWorkSocket socket, final byte[] data) {
        this.socket = socket;
        this.bytes = data;
    }

    @Override
    public final void run() {
        dispatch();
    }

    /**
     * 这里会将报文 转换为 TransDataBase 结构并根据 ServerReverseModel 中的 functionno,messageno等字段定位处理路径
     * 
     * 找到路径 则执行对应的 OnResponseListener 回调
     * 
     * 会将OnResponseListener从listenerMap中移除
     * 
     * 根据 function ON 找到对应事件的监听器回调集合，若无则不做反馈 根据 消息编号 找到对应业务的回调监听器实例，若无则不做反馈
     * （一般由 移动终端等 主动推送 的消息）
     */
    private void dispatch() {
        // Frames reach here at least two bytes long, because the receive loop looks for '#' only
        // after the byte that opened the frame.
        if (bytes.length > 0) {

            /**
             * 先转换成服务器原始信息
             */
            TransDataBase td = socket.parseTransData(bytes);
            // parseTransData returns null, after reporting it, when the JSON does not parse, so
            // such a frame is dropped.
            if (td != null) {
                String tagjson = td.transTag;
                ServerReverseModel message = null;
                try {
                    message = socket.gson.fromJson(tagjson, ServerReverseModel.class);
                } catch (Exception e) {
                    // A transTag that fails to parse is dropped silently, with no report and no
                    // acknowledgement.
                    return;
                }

                if (message != null) {

                    /**
                     * 判断反馈是否需要接收。判断是否为空。判断是否需要添加
                     */
                    if (message.needReply) {
                        // The acknowledgement, with functionNo CommonResponse, echoes id,
                        // messegeNo, workSeg and workTime and names the incoming functionNo as
                        // sourceNo.
                        AppSendModel sendMessage = new AppSendModel();

                        sendMessage.functionNo = "CommonResponse";
                        sendMessage.sourceNo = message.functionNo;
                        sendMessage.id = message.id;
                        sendMessage.messegeNo = message.messegeNo;
                        sendMessage.needReply = false;
                        sendMessage.workSeg = message.workSeg;
                        sendMessage.workTime = message.workTime;
                        sendMessage.data = new Object();
                        sendMessage.crc = 0;

                        TransDataBase nmodel = new TransDataBase();
                        nmodel.transTag = socket.gson.toJson(sendMessage);
                        nmodel.transPayload = td.transId;
                        // Going through sendMessage(TransDataBase) keeps the echoed workSeg; the
                        // AppSendModel overload would replace it with a new sequence number.
                        socket.sendMessage(nmodel);

                    }

                    if (message.functionNo == socket.empty && message.messegeNo == socket.empty
                            && message.workSeg == socket.lastMessageId) {
                        /**
                         * 空反馈
                         */
                    } else {

                        /**
                         * 遍历监听返回队列
                         */
                        try {
                            // Only reverseType 1 together with crc 0 counts as success; every
                            // other combination takes the error branch.
                            if (message.reverseType == 1 && message.crc == 0) {// 数据传送正确
                                if (message.functionNo != null
                                        && socket.listenerMap.containsKey(message.functionNo)) {
                                    // Lookup uses the reply's sourceNo, so a listener must be
                                    // registered under the number the server puts there.
                                    Hashtable<String, HashMap<Integer, OnResponseListener>> table =
                                            socket.listenerMap.get(message.functionNo);
                                    if (message.sourceNo != null
                                            && table.containsKey(message.sourceNo)) {
                                        HashMap<Integer, OnResponseListener> map =
                                                table.get(message.sourceNo);

                                        // Key 0 holds a standing listener: it receives every
                                        // matching reply and is never removed here.
                                        if (map.containsKey(0)) {
                                            OnResponseListener listen = map.get(0);
                                            // data is serialized back to JSON for the listener,
                                            // and null is passed as the extra object.
                                            listen.res(socket.gson.toJson(message.data), null);
                                        }

                                        // A listener stored under the reply's workSeg is one-shot:
                                        // it is called once, then removed. For example, a request
                                        // sent with workSeg 73005007 is answered by the listener
                                        // AddMessagePairListener stored under 73005007.
                                        if (map.containsKey(message.workSeg)) {
                                            OnResponseListener listen =
                                                    map.get(message.workSeg);
                                            listen.res(socket.gson.toJson(message.data), null);
                                            map.remove(message.workSeg);
                                        }
                                    }
                                }
                            } else {// 数据传送错误
                                // 用户掉线处理
                                if (message.reverseType == -1001) {
                                    // reverseType -1001 skips listener lookup entirely and only
                                    // asks the network listener to log in again.
                                    socket.listener.onNeedReLogin();
                                } else {
                                    if (message.functionNo != null
                                            && message.functionNo != socket.empty) {
                                        Hashtable<String, HashMap<Integer, OnResponseListener>> table =
                                                socket.listenerMap
                                                        .get(message.functionNo);
                                        // The error path uses the same two-level lookup and the
                                        // same removal rule as the success path, passing
                                        // reverseMessage to onerror.
                                        if (table != null && message.sourceNo != socket.empty) {
                                            if (table.containsKey(message.sourceNo)) {
                                                HashMap<Integer, OnResponseListener> map =
                                                        table.get(message.sourceNo);
                                                if (map.containsKey(0)) {
                                                    OnResponseListener listen = map.get(0);
                                                    listen.onerror(message.reverseMessage, null);
                                                }
                                                if (map.containsKey(message.workSeg)) {
                                                    OnResponseListener listen = map
                                                            .get(message.workSeg);
                                                    listen.onerror(message.reverseMessage, null);
                                                    map.remove(message.workSeg);
                                                }
                                            }

                                        }

                                    }

                                }

                            }
                        } catch (Exception ex) {
                            // Any exception from routing or from a listener is reported with the
                            // raw transTag JSON instead of escaping the thread.
                            socket.sendErrorInfoToServer("协议", "接收服务崩溃", "", tagjson, ex);
                        }

                    }

                }
            }

        }
    }

}
