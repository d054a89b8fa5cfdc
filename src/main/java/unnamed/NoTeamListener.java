/*
 * Clears the player's team in the team-select dialog by setting it to -1 and unchecking the team1
 * and team2 buttons, which sit at slots 0 and 1 of teamButtons.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class NoTeamListener extends ClickListener {
    private TeamSelectDialog2 dialog;

    NoTeamListener(TeamSelectDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        dialog.player.team = -1;
        dialog.teamButtons[0].setChecked(false);
        dialog.teamButtons[1].setChecked(false);
    }
}
