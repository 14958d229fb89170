/*
 * Drives the wave animation as a Runnable that reposts itself: each run rebuilds the drawer's
 * paths, requests a redraw and schedules the next run so that frames start about 16 ms apart.
 */
package com.alnevex.nutil.control.wave;

final class WaveAnimator implements Runnable {
    final WaveDrawer drawer;

    WaveAnimator(WaveDrawer waveDrawer){
        this.drawer =waveDrawer;
    }

    @Override
    public final void run() {
        // If one update takes 5 ms, the next run is posted 11 ms later; an update of 20 ms makes
        // the delay negative, so it is posted with 0.
        synchronized (this.drawer) {
            // 记录开始时间
            long startTime = System.currentTimeMillis();
            // 更新路径
            drawer.updateWavePaths();
            // 绘制新的wave
            drawer.invalidate();
            // 下次动画执行的时间间隔
            long delay = 16 - (System.currentTimeMillis() - startTime);
            // 保持动画频率恒定
            drawer.postDelayed(this, delay < 0 ? 0 : delay);
        }
    }
}
