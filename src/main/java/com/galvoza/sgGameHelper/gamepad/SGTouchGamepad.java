package com.galvoza.sgGameHelper.gamepad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 触摸屏手柄：左边摇杆，右边□△○✕、L1、R1、START按钮，init()后加到stage上
 *
 */
public class SGTouchGamepad extends Group implements ISGPS5Gamepad {

    private Touchpad touchpad = null;
    /**
     * 按下的键，XBoxKey的mask
     */
    private int pressed = 0;
    private boolean start = false;

    /**
     * 创建摇杆和按钮(世界大小1800x1000)
     */
    public void init() {
        clearChildren();
        pressed = 0;
        start = false;
        Touchpad.TouchpadStyle style = new Touchpad.TouchpadStyle(
                circle(240, new Color(1, 1, 1, 0.3f)), circle(90, new Color(1, 1, 1, 0.6f)));
        touchpad = new Touchpad(10, style);
        touchpad.setBounds(60, 60, 240, 240);
        addActor(touchpad);
        addButton(XBoxKey.SQUARE, 1460, 180);
        addButton(XBoxKey.TRIANGLE, 1580, 300);
        addButton(XBoxKey.ROUND, 1700, 180);
        addButton(XBoxKey.CROSS, 1580, 60);
        addButton(XBoxKey.L1, 60, 880);
        addButton(XBoxKey.R1, 1700, 880);
        addButton(null, 880, 880);
    }

    private static Drawable circle(int size, Color color) {
        Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillCircle(size / 2, size / 2, size / 2 - 1);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return new TextureRegionDrawable(texture);
    }

    /**
     * @param key null是START
     */
    private void addButton(final XBoxKey key, float x, float y) {
        Button button = new Button(circle(100, new Color(1, 1, 1, 0.4f)), circle(100, new Color(1, 0, 0, 0.6f)));
        button.setBounds(x, y, 100, 100);
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (null == key) start = true;
                else pressed = XBoxKey.config(pressed, key, true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (null == key) start = false;
                else pressed = XBoxKey.config(pressed, key, false);
            }
        });
        addActor(button);
    }

    private boolean has(XBoxKey key) {
        return (pressed & key.getBinary()) != 0;
    }

    @Override
    public String getPadName() {
        return "touch";
    }

    @Override
    public String getPadUniqueName() {
        return "touch";
    }

    @Override
    public int getQuickBtnKey() {
        return pressed;
    }

    @Override
    public boolean isCROSS() {
        return has(XBoxKey.CROSS);
    }

    @Override
    public boolean isROUND() {
        return has(XBoxKey.ROUND);
    }

    @Override
    public boolean isSQUARE() {
        return has(XBoxKey.SQUARE);
    }

    @Override
    public boolean isTRIANGLE() {
        return has(XBoxKey.TRIANGLE);
    }

    @Override
    public boolean isUP() {
        return axisLeftY() < -0.5f;
    }

    @Override
    public boolean isDOWN() {
        return axisLeftY() > 0.5f;
    }

    @Override
    public boolean isLEFT() {
        return axisLeftX() < -0.5f;
    }

    @Override
    public boolean isRIGHT() {
        return axisLeftX() > 0.5f;
    }

    @Override
    public boolean isL1() {
        return has(XBoxKey.L1);
    }

    @Override
    public boolean isR1() {
        return has(XBoxKey.R1);
    }

    @Override
    public boolean isBACK() {
        return false;
    }

    @Override
    public boolean isSTART() {
        return start;
    }

    @Override
    public float axisLeftX() {
        return null == touchpad ? 0 : touchpad.getKnobPercentX();
    }

    /**
     * Touchpad的y向上是正数，手柄是负数，所以取反
     */
    @Override
    public float axisLeftY() {
        return null == touchpad ? 0 : -touchpad.getKnobPercentY();
    }

    @Override
    public float axisRightX() {
        return 0;
    }

    @Override
    public float axisRightY() {
        return 0;
    }

    @Override
    public float axisL2() {
        return 0;
    }

    @Override
    public float axisR2() {
        return 0;
    }
}
