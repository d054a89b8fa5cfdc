/*
 * Rewrites the label as "team" followed by the slot's team, a comma, and its character; for team 2
 * and character A this gives "team2, A". The argument is ignored.
 */
package unnamed;


final class SlotTeamLabelCallback implements Callback {
    private OpenPickerWithLabelClickListener owner;

    SlotTeamLabelCallback(OpenPickerWithLabelClickListener owner_) {
        this.owner = owner_;
    }

    @Override public final void call (final Object object) {
        this.owner.label.setText("team" + this.owner.slot.team + ", " + this.owner.slot.character);
    }

}
