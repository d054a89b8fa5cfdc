/*
 * Holds a combo of codes and required buttons, and checks whether the newest history entries and
 * the current button mask complete it.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.XBoxKey;

public final class KeyCombo {
  private final int[] codes;
  private final int mask;

  public KeyCombo(int[] codes, XBoxKey[] keys) {
    this.codes = codes;
    int buttons = 0;
    // Folds each key into one mask; null keys leave it 0, so no button is required.
    if (keys != null) for (XBoxKey key : keys) buttons = XBoxKey.config(buttons, key, true);
    this.mask = buttons;
  }

  public final boolean matches(HistoryBuffer buf, int mask, boolean facingRight, boolean releasedAttackCancelsPause) {
    if (this.mask != 0 && mask == 0) return false;
    if (this.codes != null && buf.entries.size() < this.codes.length) return false;
    if (this.mask != 0 && !AppUtil.hasFlag(mask, this.mask)) return false;
    if (this.codes != null && 1 <= this.codes.length) {
      int[] ary = this.codes.clone();
      // Mirror the horizontal directions when not facing right
      if (!facingRight) for (int i = 0; i < ary.length; i++) {
        if (ary[i] == 1) ary[i] = 3;
        else if (ary[i] == 3) ary[i] = 1;
        else if (ary[i] == 4) ary[i] = 6;
        else if (ary[i] == 6) ary[i] = 4;
        else if (ary[i] == 7) ary[i] = 9;
        else if (ary[i] == 9) ary[i] = 7;
      }
      // Codes are matched newest first. Facing left, {2,3,6} becomes {2,1,4}, so the last three
      // entries must read 2, 1, 4, each with a time under 0.5. When releasedAttackCancelsPause is
      // set, the first code skips that time check.
      int index = buf.entries.size() - 1;
      for (int i = ary.length - 1; i >= 0; i--) {
        boolean matched = false;
        if (buf.get(index).value == ary[i]
            && ((releasedAttackCancelsPause && i == 0) || buf.get(index).time < 0.5)) {
          matched = true;
        }
        if (!matched) return false;
        index--;
      }
    }
    return true;
  }
}
