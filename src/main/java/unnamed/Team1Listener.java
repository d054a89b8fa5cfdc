/*
 * Assigns the dialog's player to team 1 and unchecks the team2 and no-team buttons at teamButtons
 * slots 1 and 2, leaving team1 as the only checked team choice.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Team1Listener extends ClickListener {
    private TeamSelectDialog2 dialog;

    Team1Listener(TeamSelectDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        dialog.player.team = 1;
        dialog.teamButtons[1].setChecked(false);
        dialog.teamButtons[2].setChecked(false);
    }
}
