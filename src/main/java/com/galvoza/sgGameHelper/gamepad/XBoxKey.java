/*
 * Names the eight pad keys in bit order: each constant's bit is 1 shifted by its ordinal, so CROSS
 * is 1 and R2 is 128, and reordering the constants changes every mask.
 */
package com.galvoza.sgGameHelper.gamepad;

/**
 * 手柄按键，getBinary()是 1 << ordinal，可以组合成bit mask
 *
 */
public enum XBoxKey {
    CROSS("X"),
    ROUND("\u25cb"),
    SQUARE("\u25a1"),
    TRIANGLE("\u25b3"),
    L1("L1"),
    R1("R1"),
    L2("L2"),
    R2("R2");

    private final String text;

    XBoxKey(String text) {
        this.text = text;
    }

    public int getBinary() {
        return 1 << ordinal();
    }

    /**
     * 设置或清除mask里key的bit
     * @param mask 原来的mask
     * @param key 按键
     * @param on true设置，false清除
     * @return 新的mask
     */
    public static int config(int mask, XBoxKey key, boolean on) {
        if (on) {
            return mask | key.getBinary();
        }
        return mask & ~key.getBinary();
    }

    /**
     * mask里所有按键的文字，例如 "□ + △"
     */
    public static String getTexts(int mask) {
        StringBuilder sb = new StringBuilder();
        for (XBoxKey key : values()) {
            // Texts follow declaration order, not press order; e.g. mask 17 gives "X + L1", mask 0
            // gives an empty string, and bits above 128 are ignored.
            if ((mask & key.getBinary()) != 0) {
                if (sb.length() > 0) sb.append(" + ");
                sb.append(key.text);
            }
        }
        return sb.toString();
    }
}
