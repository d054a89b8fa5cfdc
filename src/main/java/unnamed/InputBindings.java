/*
 * Common contract for keyboard and gamepad controls: per-action key codes with getters and
 * setters, press checks, key names, and map export and import so bindings can be saved and
 * restored. pollGamepad lets a frame's input be sampled before the press checks run.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

import java.util.HashMap;

public interface InputBindings
{
	void loadDefaults(); // Keys, etc.
	void pollGamepad();
	
	// Gamepad.
	ISGPS5Gamepad getGamepad();
	void setGamepad(ISGPS5Gamepad gamepad);
	
	// Quick Check.
	boolean isJumpPressed();
	boolean isDodgePressed();
	boolean isAttackPressed();
	boolean isSkillPressed();
	boolean isKickPressed();
	/**
	 * Turns a key code of this binding's own kind into display text.
	 */
	String getKeyName(int keycode);
	
	// Key codes.
	int getJumpKey();
	void setJumpKey(int key);
	//
	int getDodgeKey();
	void setDodgeKey(int key);
	//
	int getAttackKey();
	void setAttackKey(int key);
	//
	int getSkillKey();
	void setSkillKey(int key);
	//
	int getDefendKey();
	void setDefendKey(int key);
	//
	int getUnusedKey();
	void setUnusedKey(int key);
	//
	int getKickKey();
	void setKickKey(int key);
	//
	int getReserved();
	void setReserved(int key);
	
	// Export(...) / Import(...) through a map.
	HashMap<String, Integer> exportTo(HashMap<String, Integer> targetMap);
	void importFrom(HashMap<String, Integer> sourceMap);
}
