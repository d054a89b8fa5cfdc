/*
 * Scene2d click listener bound to one gamepad: a click on its actor makes the owning selection
 * screen select that gamepad through selectGamepad.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

final class GamepadClickListener extends ClickListener {
  private ISGPS5Gamepad gamepad;
  private GamepadSelectScreen owner;

  GamepadClickListener(GamepadSelectScreen owner, SGPS5Gamepad gamepad) {
    this.owner = owner;
    this.gamepad = gamepad;
  }

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    this.owner.selectGamepad(this.gamepad);
  }
}
