/*
 * Drives UI focus from a gamepad: each move is delegated to the active ISGTabMap, then updateFocus
 * tints whatever actor the map now reports and restores the previous one's colors. select() turns
 * the focused actor into a click by firing a synthetic touchDown and touchUp at its center. Items
 * added here always go to the built-in up-down map, even after setTabMap installs another.
 */
package com.galvoza.sgGameHelper.tabUi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

/**
 * 手柄控制UI焦点：上下左右移动焦点，select()点击焦点的actor
 *
 */
public class TabUi {

    /**
     * 焦点的颜色
     */
    private static final Color FOCUS_COLOR = new Color(1f, 1f, 0.3f, 1f);

    /**
     * 默认是上下的map，setItem/addItem加到这里
     */
    private final SGTabUpDownMap upDownMap = new SGTabUpDownMap();
    private ISGTabMap tabMap = upDownMap;

    private Actor focused = null;
    /**
     * Copies of the focused actor's own colors, saved so they can be put back when focus leaves
     * it.
     */
    private final Color focusedColor = new Color();
    private final Color focusedLabelColor = new Color();

    public void setItem(Array<Actor> items) {
        upDownMap.setItem(items);
    }

    public void addItem(Actor actor) {
        upDownMap.addItem(actor);
    }

    /**
     * Recolors at once so the new map's current item shows focus without waiting for a move.
     */
    public void setTabMap(ISGTabMap map) {
        tabMap = map;
        updateFocus();
    }

    public boolean up() {
        boolean changed = tabMap.up();
        updateFocus();
        return changed;
    }

    public boolean down() {
        boolean changed = tabMap.down();
        updateFocus();
        return changed;
    }

    public boolean left() {
        boolean changed = tabMap.left();
        updateFocus();
        return changed;
    }

    public boolean right() {
        boolean changed = tabMap.right();
        updateFocus();
        return changed;
    }

    /**
     * 点击焦点的actor(在中心发出touchDown、touchUp)，没有焦点就什么都不做
     */
    public void select() {
        Object current = tabMap.getCurrent();
        if (!(current instanceof Actor)) return;
        Actor actor = (Actor) current;
        // The center, converted to stage coordinates, lands inside the actor, so a ClickListener
        // sees the touchUp over it and counts a click.
        Vector2 pos = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        fire(actor, InputEvent.Type.touchDown, pos);
        fire(actor, InputEvent.Type.touchUp, pos);
    }

    private static void fire(Actor actor, InputEvent.Type type, Vector2 pos) {
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(pos.x);
        event.setStageY(pos.y);
        // Button 0 is the primary button, which ClickListener handles by default.
        event.setPointer(0);
        event.setButton(0);
        // 不加touch focus，stage的真实触摸不受影响
        event.setTouchFocus(false);
        actor.fire(event);
    }

    /**
     * 焦点变了就恢复旧actor的颜色，给新actor加颜色
     */
    private void updateFocus() {
        Object current = tabMap.getCurrent();
        Actor actor = current instanceof Actor ? (Actor) current : null;
        // Leaving early when focus is unchanged keeps the saved colors from being overwritten by
        // the focus tint.
        if (actor == focused) return;
        if (null != focused) {
            focused.setColor(focusedColor);
            if (focused instanceof TextButton) ((TextButton) focused).getLabel().setColor(focusedLabelColor);
        }
        focused = actor;
        if (null != focused) {
            focusedColor.set(focused.getColor());
            focused.setColor(FOCUS_COLOR);
            // 按钮的背景变暗，文字变黄
            if (focused instanceof TextButton) {
                focusedLabelColor.set(((TextButton) focused).getLabel().getColor());
                ((TextButton) focused).getLabel().setColor(FOCUS_COLOR);
            }
        }
    }
}
