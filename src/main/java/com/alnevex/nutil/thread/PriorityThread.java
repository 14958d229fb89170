/*
 * Runs a task on a named thread that first applies its factory's Android thread priority and then
 * runs the task.
 */
package com.alnevex.nutil.thread;

final class PriorityThread extends Thread {
    final PriorityThreadFactory factory;

    PriorityThread(PriorityThreadFactory factory, Runnable r, String name) {
        super(r, name);
        this.factory = factory;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(factory.priority);
        super.run();
    }
}
