/*
 * Holds the left and right stick ranges a SGPS5Gamepad uses to normalize raw axes; the getters
 * return the live AxisSpace objects, so edits through them reach every pad using this setting.
 */
package com.galvoza.sgGameHelper.gamepad;

/**
 * 手柄摇杆范围设置，默认 -1..1
 *
 */
public class SGPS5GamepadSetting {

    /**
     * 摇杆范围，x1最小x，x2最大x，y1最小y，y2最大y
     */
    public static class AxisSpace {
        public float x1 = -1f;
        public float x2 = 1f;
        public float y1 = -1f;
        public float y2 = 1f;

        void set(float x1, float x2, float y1, float y2) {
            this.x1 = x1;
            this.x2 = x2;
            this.y1 = y1;
            this.y2 = y2;
        }

        /**
         * 把原始值按范围换算到 -1..1，0还是0
         * @param value 原始值
         * @param min 最小值(负数)
         * @param max 最大值(正数)
         */
        static float scale(float value, float min, float max) {
            float v;
            // Each side scales separately: with min -0.8 and max 0.9, raw -0.4 gives -0.5 and raw
            // 0.95 gives about 1.06, clamped to 1. A non-negative min or a non-positive max leaves
            // that side unscaled.
            if (value < 0) {
                v = min < 0 ? value / -min : value;
            }
            else {
                v = max > 0 ? value / max : value;
            }
            return Math.max(-1f, Math.min(1f, v));
        }
    }

    private final AxisSpace axisLeftSpace = new AxisSpace();
    private final AxisSpace axisRightSpace = new AxisSpace();

    public AxisSpace getAxisLeftSpace() {
        return axisLeftSpace;
    }

    public AxisSpace getAxisRightSpace() {
        return axisRightSpace;
    }

    public void setAxisLeftSpace(float x1, float x2, float y1, float y2) {
        axisLeftSpace.set(x1, x2, y1, y2);
    }

    public void setAxisRightSpace(float x1, float x2, float y1, float y2) {
        axisRightSpace.set(x1, x2, y1, y2);
    }
}
