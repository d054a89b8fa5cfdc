/*
 * Declares what a controllable fighter offers on top of Sprite2: speed and horizontal velocity,
 * jump, dodge and defend actions, and state queries for airborne, facing, defending, dodging and
 * elimination. It also covers attaching to and detaching from another Sprite2, naming, input
 * device, level and per-player statistics.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;

/**
 * 玩家类
 */
public interface PlayerControl extends Sprite2 {
	float getSpeed();

	PlayerStats getCharacter();

	void setSpeed(float speed);

	void jump();

	void dodge();

	void defend();

	@Deprecated
	boolean handleKeys(HistoryBuffer graph, Stage stage);

	/**
	 * 检查该角色是否在空中
	 */
	boolean isAirborne();

	/**
	 * 检查该角色是否面向右
	 */
	boolean isFacingRight();

	boolean isDefending();

	/**
	 * 检查该角色是否正在闪避
	 */
	boolean isDodging();

	/**
	 * 该角色是否eliminated
	 */
	boolean isDone();

	/**
	 * 获取该角色攻击输入
	 */
	AttackTiming getInput();

	boolean equalsPlayer(PlayerControl otherPlayer);

	void setLevel(int level);

	/**
	 * 该玩家是否已选择
	 */
	boolean isSelected();

	/**
	 * 更新角色行为
	 */
	void update();

	public void attach(Sprite2 physics);

	public void stopMoving();

	public void setIndex(int index);

	public int getIndex();

	public void detach(Sprite2 physics);

	public float getHealth();

	/**
	 * 获取该角色名称
	 */
	String getName();

	/**
	 * 设置当前角色名称
	 * @param name
	 */
	void setName(String name);

	/**
	 * 设置输入设备类型
	 * @param keyboard
	 */
	void setInputType(InputDevice keyboard);

	void setHitStun(float scale);

	void setFacingRight(boolean b);

	/**
	 * 设置当前角色水平速度
	 */
	void setVelocityX(float alpha);

	/**
	 * Sets only the horizontal coordinate.
	 */
	void setPosition(float x);

	/**
	 * 获取该角色统计
	 */
	HashMap<Integer, Long> getStats();

	void setAirborne(boolean b);
}
