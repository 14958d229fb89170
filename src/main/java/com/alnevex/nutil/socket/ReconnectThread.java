/*
 * Every 3 seconds, until requestStop, calls TCPClient.reConnect whenever
 * TCPClient.canConnectToServer returns false.
 */
package com.alnevex.nutil.socket;

final class ReconnectThread extends Thread {
    /**
     * volatile so a stop requested from another thread is seen by the loop.
     */
    volatile boolean stopped = false;
    boolean paused = false;
    private TCPClient client = null;

    public ReconnectThread() {
        TCPClient.instance();
    }

    public final void requestStop() {
        stopped = true;
    }

    @Override
    public final void run() {

        stopped = false;
        while (!stopped) {

            if (!TCPClient.instance().canConnectToServer()) {
                TCPClient.instance().reConnect();
            }

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
