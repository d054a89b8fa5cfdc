/*
 * Holds world width and height, world height in meters and frame rate, each filled by its own
 * setter; any field never set stays 0.
 */
package com.galvoza.sgGameHelper;

/**
 * 屏幕设置
 *
 */
public class ScreenSetting {

    private float WORLD_WIDTH;
    private float WORLD_HEIGHT;
    /**
     * 世界高度(米)
     */
    private float WORLD_HEIGHT_METER;
    private int FPS;

    public void setWORLD_WIDTH(float WORLD_WIDTH) {
        this.WORLD_WIDTH = WORLD_WIDTH;
    }

    public void setWORLD_HEIGHT(float WORLD_HEIGHT) {
        this.WORLD_HEIGHT = WORLD_HEIGHT;
    }

    public void setWORLD_HEIGHT_METER(float WORLD_HEIGHT_METER) {
        this.WORLD_HEIGHT_METER = WORLD_HEIGHT_METER;
    }

    public void setFPS(int FPS) {
        this.FPS = FPS;
    }
}
