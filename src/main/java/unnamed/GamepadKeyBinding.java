/*
 * Controller implementation of InputBindings: each action maps to an XBoxKey bit value, and
 * presses are tested against a button bitmask that pollGamepad copies from the attached
 * ISGPS5Gamepad. Callers set the gamepad, call pollGamepad once per frame, then query the press
 * methods, which all read that same snapshot. The static exportBindings and importBindings helpers
 * move six actions to and from a string-keyed map and accept any InputBindings, so
 * KeyboardKeyBinding uses them too.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.HashMap;

public class GamepadKeyBinding implements InputBindings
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
	 * unusedKey and reserved have no default and stay 0 unless set; the map helpers neither write
	 * nor read them.
	 */
	private int unusedKey;
	private int kickKey;
	private int reserved;
	
	// Gamepad.
	private	int quickButton;
	/**
	 * Stays null until setGamepad; pollGamepad needs it set first.
	 */
	private ISGPS5Gamepad gamepad = null;
	
	public GamepadKeyBinding()
	{	
		// Defaults.
		this.loadDefaults();
	}
	
	@Override
	public final void loadDefaults()
	{
		// Keys (Default).
		this.jumpKey = XBoxKey.CROSS.getBinary();
		// Defaults cover six actions; calling loadDefaults again resets them but leaves unusedKey
		// and reserved as they are.
		this.dodgeKey = XBoxKey.ROUND.getBinary();
		this.attackKey = XBoxKey.SQUARE.getBinary();
		this.skillKey = XBoxKey.R1.getBinary();
		this.defendKey = XBoxKey.L1.getBinary();
		this.kickKey = XBoxKey.TRIANGLE.getBinary();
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
	
	@Override
	public final void pollGamepad()
	{
		// Copies the current quick-button bits; with no gamepad set this throws
		// NullPointerException. Before the first poll the snapshot is 0.
		this.quickButton = this.gamepad.getQuickBtnKey();
	}
	
	// Methods.
	@Override public final boolean isJumpPressed() { return AppUtil.hasFlag(this.quickButton, this.jumpKey); }
	/**
	 * Each press check tests the action's key value against the last polled snapshot via
	 * AppUtil.hasFlag, so a press is only seen after pollGamepad.
	 */
	@Override public final boolean isDodgePressed() { return AppUtil.hasFlag(this.quickButton, this.dodgeKey); }
	@Override public final boolean isAttackPressed() { return AppUtil.hasFlag(this.quickButton, this.attackKey); }
	@Override public final boolean isSkillPressed() { return AppUtil.hasFlag(this.quickButton, this.skillKey); }
	@Override public final boolean isKickPressed() { return AppUtil.hasFlag(this.quickButton, this.kickKey); }
	@Override
	public final String getKeyName(int keycode)
	{
		// Names come from XBoxKey, so the keycode is expected to be one of its binary values.
		return XBoxKey.getTexts(keycode);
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
		GamepadKeyBinding.importBindings(this, sourceMap);
	}
	
	// Separated component. -> For various implementations.
	public static HashMap<String, Integer> exportBindings(InputBindings binds, HashMap<String, Integer> targetMap)
	{
		// Writes jump, dodge, attack, kick, skill and defend, replacing any entries under those
		// names, and returns the same map.
		targetMap.put("jump", binds.getJumpKey());
		targetMap.put("dodge", binds.getDodgeKey());
		targetMap.put("attack", binds.getAttackKey());
		targetMap.put("kick", binds.getKickKey());
		targetMap.put("skill", binds.getSkillKey());
		targetMap.put("defend", binds.getDefendKey());
		return targetMap;
	}
	
	/**
	 * Each get is unboxed to int, so a map missing any of the six names throws
	 * NullPointerException partway, leaving the setters before it applied.
	 */
	public static void importBindings(InputBindings binds, HashMap<String, Integer> sourceMap)
	{
		// Overwrites current values.
		binds.setJumpKey(sourceMap.get("jump"));
		binds.setDodgeKey(sourceMap.get("dodge"));
		binds.setAttackKey(sourceMap.get("attack"));
		binds.setSkillKey(sourceMap.get("skill"));
		binds.setDefendKey(sourceMap.get("defend"));
		binds.setKickKey(sourceMap.get("kick"));
	}
}
