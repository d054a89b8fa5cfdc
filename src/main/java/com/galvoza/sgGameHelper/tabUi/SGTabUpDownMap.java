/*
 * Keeps a vertical cursor over a list of actors that only up and down can move, while left and
 * right always return false. Items come from setItem or addItem, and each move updates the index
 * and then caches the actor there for getCurrent. The endToBegin mode decides what a move past
 * either end does.
 */
package com.galvoza.sgGameHelper.tabUi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * 获取上、下item的类
 *
 */
public class SGTabUpDownMap implements ISGTabMap {

    /**
     * item列表
     */
    private Array<Actor> items = null;
    /**
     * item总数
     */
    private int size = 0;
    /**
     * 当前索引id
     */
    private int current = -1;
    /**
     * Actor at the current index, refreshed at the end of move.
     */
    Actor currentActor = null;

    /**
     * end to begin type
     */
    public enum EndToBeginType{
        STAY,
        EMPTY,
        TO
    }
    /**
     * Defaults to wrapping around.
     */
    public EndToBeginType endToBegin = EndToBeginType.TO;
    
    public void setItem(Array<Actor> item){
        items = item;
        size = item.size;
    }
    
    public void addItem(Actor actor){
        if (null == items) items = new Array<>();
        items.add(actor);
        ++size;
    }
    
    @Override
    public boolean up() {
        return move(-1);
    }

    @Override
    public boolean down() {
        return move(1);
    }

    @Override
    public boolean left() {
        return false;
    }

    @Override
    public boolean right() {
        return false;
    }

    @Override
    public Object getCurrent() {
        return currentActor;
    }

    /**
     * move the cursor
     * @param amount steps to move, negative moves up
     * @return whether cursor can move
     */
    public boolean move(int amount){

        boolean changed = false;

        // -1 means unset cursor, deal it
        if (-1 == current){
            if (amount > 0){
                current = 0;
            }
            else if (amount < 0){
                current = size - 1;
            }

            changed = true;
        }
        else{
            // deal with end to begin
            switch (endToBegin){
                case TO:
                    // Java's remainder keeps the sign, so with size 3, moving -1 from 0 gives -1,
                    // corrected to 2.
                    current = (current + amount) % size;
                    if (current < 0) current += size;

                    changed = true;
                    break;

                case STAY:
                    current += amount;
                    if (current < 0 || size - 1 < current){
                        changed = false;
                    }
                    else{
                        changed = true;
                        break;
                    }

                    // Out of range, so the step is undone; with size 3, moving 1 from 2 stays at 2
                    // and returns false.
                    current -= amount;
                    break;

                case EMPTY:
                    current += amount;
                    if (current < 0 || size - 1 < current){
                        // Unsets the cursor and returns before the cache update, so getCurrent
                        // still gives the previous actor.
                        current = -1;
                        return false;
                    }
                    else{
                        changed = true;
                    }
                    break;
            }
        }

        currentActor = items.get(current);
        return changed;
    }
}
