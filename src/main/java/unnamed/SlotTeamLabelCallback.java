package unnamed;

import java.io.Serializable;

final class SlotTeamLabelCallback implements Callback {
    private OpenPickerWithLabelClickListener owner;

    SlotTeamLabelCallback(OpenPickerWithLabelClickListener owner_) {
        this.owner = owner_;
    }

    /*override*/ public final void onResult (final Serializable object) {
        // Reads the slot's current team and character and ignores the passed object.
        this.owner.label.setText("team" + this.owner.team.team + ", " + this.owner.team.character);
    }

}
