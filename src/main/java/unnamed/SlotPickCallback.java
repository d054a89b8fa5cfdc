/*
 * Dialog callback that rewrites the owning listener's label with the slot's current team and
 * character, reading them from the slot rather than from result.
 */
package unnamed;


final class SlotPickCallback implements Callback
{
    private SlotPickListener listener;

    SlotPickCallback(SlotPickListener owner)
    {
        listener = owner;
    }

    @Override
    public final void call(final Object result)
    {
        listener.label.setText("team" + listener.slot.team + ", " + listener.slot.character);
    }
}
