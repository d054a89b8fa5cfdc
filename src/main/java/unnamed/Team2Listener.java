/*
 * Assigns the dialog's player to team 2 and unchecks the team1 and no-team buttons at teamButtons
 * slots 0 and 2, leaving team2 as the only checked team choice.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Team2Listener extends ClickListener {
    private TeamSelectDialog2 dialog;

    Team2Listener(TeamSelectDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        dialog.player.team = 2;
        dialog.teamButtons[0].setChecked(false);
        dialog.teamButtons[2].setChecked(false);
    }
}
