package com.alnevex.nutil.control.wave;

/**
 * Parameters for init with typeId 1. Height, length and speed take codes 1 to 3.
 */
public class WaveView$WaveInfo {
    /**
     *  背景色
     */
    public int secondColor;
    /**
     * 第一条波浪的颜色
     */
    public int firstColor;
    public int progress;
    public int waveHeight;
    public int waveLength;
    public int waveSpeed;

    final WaveView waveView;
    public WaveView$WaveInfo(WaveView waveview){
            this.waveView = waveview;
    }

}
