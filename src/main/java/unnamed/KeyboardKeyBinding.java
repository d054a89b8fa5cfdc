/*
 * Keyboard implementation of InputBindings that reads libGDX key state directly. Actions map to
 * Input.Keys codes, and each press check asks Gdx.input whether that key is held right now, so
 * there is no snapshot and pollGamepad does nothing. A gamepad can be stored and returned but is
 * never read here. Map export and import go through the static helpers in GamepadKeyBinding, so
 * both bindings use the same six map names.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

import java.util.HashMap;

public class KeyboardKeyBinding implements InputBindings
{
	// 1. Jump.
	private int jumpKey;
	// 2. Dodge. 
	private int dodgeKey;
	// 3. Attack.
	private int attackKey;
	// 4. Skill.
	private int skillKey;
	// 5. Defend.
	private int defendKey;
	/**
	 * unusedKey and reserved get no default, stay 0, and are not carried by export or import.
	 */
	private int unusedKey;
	private int kickKey;
	private int reserved;
	
	// Gamepad.
	private ISGPS5Gamepad gamepad = null;
	
	public KeyboardKeyBinding()
	{	
		// Defaults.
		this.loadDefaults();
	}
	
	@Override
	public final void loadDefaults()
	{
		// Keys (Default).
		this.jumpKey = Input.Keys.X;
		// Defaults: X jump, C dodge, Z attack, V skill, left Shift defend, S kick.
		this.dodgeKey = Input.Keys.C;
		this.attackKey = Input.Keys.Z;
		this.skillKey = Input.Keys.V;
		this.defendKey = Input.Keys.SHIFT_LEFT;
		this.kickKey = Input.Keys.S;
	}
	
	@Override
	public final ISGPS5Gamepad getGamepad()
	{
		return gamepad;
	}
	
	@Override
	public final void setGamepad(ISGPS5Gamepad gamepad)
	{
		this.gamepad = gamepad;
	}
	
	/**
	 * Nothing to sample, since the press checks query Gdx.input on each call; callers can still
	 * call it in the same per-frame order as for a gamepad.
	 */
	@Override
	public final void pollGamepad()
	{
		
	}
	
	// Methods.
	@Override public final boolean isJumpPressed() { return Gdx.input.isKeyPressed(this.jumpKey); }
	/**
	 * isKeyPressed reports a key held down, so these stay true every frame while the key is held,
	 * not only on the frame it goes down.
	 */
	@Override public final boolean isDodgePressed() { return Gdx.input.isKeyPressed(this.dodgeKey); }
	@Override public final boolean isAttackPressed() { return Gdx.input.isKeyPressed(this.attackKey); }
	@Override public final boolean isSkillPressed() { return Gdx.input.isKeyPressed(this.skillKey); }
	@Override public final boolean isKickPressed() { return Gdx.input.isKeyPressed(this.kickKey); }
	@Override
	public final String getKeyName(int keycode)
	{
		// Uses the libGDX key name table, matching the Input.Keys codes stored in this class.
		return Input.Keys.toString(keycode);
	}
	
	@Override public final int getJumpKey() { return jumpKey; }
	@Override public final void setJumpKey(int key) { this.jumpKey = key; }
	@Override public final int getDodgeKey() { return dodgeKey; }
	@Override public final void setDodgeKey(int key) { this.dodgeKey = key; }
	@Override public final int getAttackKey() { return attackKey; }
	@Override public final void setAttackKey(int key) { this.attackKey = key; }
	@Override public final int getSkillKey() { return skillKey; }
	@Override public final void setSkillKey(int key) { this.skillKey = key; }
	@Override public final int getDefendKey() { return defendKey; }
	@Override public final void setDefendKey(int key) { this.defendKey = key; }
	@Override public final int getUnusedKey() { return unusedKey; }
	@Override public final void setUnusedKey(int key) { this.unusedKey = key; }
	@Override public final int getKickKey() { return kickKey; }
	@Override public final void setKickKey(int key) { this.kickKey = key; }
	@Override public final int getReserved() { return reserved; }
	@Override public final void setReserved(int key) { this.reserved = key; }
	
	// Import(...). -> Use HashMap.
	// Export(...). -> Use One map
	@Override
	public final HashMap<String, Integer> exportTo(HashMap<String, Integer> targetMap)
	{
		// Writes the bindings into the given map.
		return GamepadKeyBinding.exportBindings(this, targetMap);
	}
	
	@Override
	public final void importFrom(HashMap<String, Integer> sourceMap)
	{
		// Goes through GamepadKeyBinding.importBindings, so a map missing any of the six names
		// throws NullPointerException partway.
		GamepadKeyBinding.importBindings(this, sourceMap);
	}
}
