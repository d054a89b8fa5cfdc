/*
 * Refreshes the picker's label from its slot's team and character after the dialog returns; the
 * argument passed in is ignored.
 */
package unnamed;


final class TeamLabelCallback implements Callback {
    private PickTeamClickListener owner;

    TeamLabelCallback(PickTeamClickListener owner_) {
        this.owner = owner_;
    }

    @Override public final void call (final Object object) {
        this.owner.label.setText("team" + this.owner.slot.team + ", " + this.owner.slot.character);
    }

}
