/*
 * Picks a random key prompt, either a single key or a combination, stored as a bitmask with each
 * key value used as a bit position. Key values must therefore be below 32. update advances a timer
 * and rerandomizes after each show-plus-pause cycle. getPrompt and describeCombo turn the mask
 * into text through the parallel labels array.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** Manages visual hints for combo skills.
 *  Randomly switches between single-key and combo prompts. */
public final class ComboHint {
    private float timer = 0;
    private final float showDuration = 1.0f;
    private final float pauseDuration = 0.2f;
    private final int[] keys;
    private final String[] labels;
    private int lastIndex = 0;

    public int activeMask = 0; // bitmask of active keys (combo active if multiple bits set)
    public BitmapFont font;
    public boolean showing = false;

    public ComboHint(int[] keys, String[] labels) {
        this.font = MainMenuScreen.createFont();
        this.font.setColor(Color.RED);
        this.keys = keys;
        this.labels = labels;
        randomizeCombo();
    }

    /** Randomly selects a single key or a random combo subset. */
    private void randomizeCombo() {
        int selectSubset = (int) (Math.random() * 2.0); // 0 = single key, 1 = combo
        if (selectSubset <= 0) {
            // Example: with 4 keys the index falls in 0..2; if lastIndex is 1 and index is 1 the
            // result is 2, so a single-key pick never repeats the previous one, which needs at
            // least two keys.
            int index = (int) (Math.random() * (keys.length - 1));
            lastIndex = lastIndex <= index ? index + 1 : index;
            activeMask = 1 << keys[lastIndex];
            return;
        }
        activeMask = 0;
        // Runs twice (i = 1, then 0), and the two picks can coincide, so a combo can end up with a
        // single bit set.
        for (int i = selectSubset; i >= 0; i--) {
            int index = (int) (Math.random() * keys.length);
            activeMask |= (1 << keys[index]);
        }
    }

    public final void update(float dt) {
        timer += dt;
        // Example: timer 1.1 sets showing, and getPrompt then returns null; at 1.25 the next
        // branch resets the timer and picks a new prompt.
        if (showDuration < timer && timer <= showDuration + pauseDuration) {
            showing = true;
            return;
        }
        if (showDuration + pauseDuration < timer) {
            timer = 0;
            randomizeCombo();
            showing = false;
        }
    }

    public final String getPrompt() {
        if (showing) return null;
        return "press " + describeCombo();
    }

    public String describeCombo() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        boolean first = true;
        for (int key : keys) {
            // i is advanced on both paths so it stays aligned with labels.
            if (!AppUtil.hasFlag(activeMask, (1 << key))) { i++; continue; }
            sb.append(first ? labels[i] : " + " + labels[i]);
            if (first) first = false;
            i++;
        }
        return sb.toString();
    }
}
