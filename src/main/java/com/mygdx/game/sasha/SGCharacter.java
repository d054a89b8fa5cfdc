/*
 * Lists the five characters; ordinal() follows declaration order, so reordering the constants
 * changes it.
 */
package com.mygdx.game.sasha;

/**
 * 角色列表
 *
 */
public enum SGCharacter {
    GODDESSPRINCESSSASHA,
    GODDESSPRINCESSSASHAN,
    ALICE,
    CHOMPER,
    GIANT
}
