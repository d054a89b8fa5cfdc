/*
 * Saves and restores a gamepad's left and right stick ranges in pre4.opt as one encrypted string
 * of eight values joined with '|': left stick x1, x2, y1, y2, then the right stick in the same
 * order. deserialize decrypts, splits and writes them back into the setting it is given.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.SGPS5GamepadSetting;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Pre4Storage extends EncryptedStorage<SGPS5GamepadSetting> {
  private static final String TAG = Pre4Storage.class.getName();

  @Override
  protected final String getPrefsName() {
    return "pre4.opt";
  }

  private static String encodeGamepadSetting(SGPS5GamepadSetting gamepadSetting) {
    // Each value is written in its default text form and read back with Float.valueOf, so the
    // order here must match the indexes in deserialize.
    String data =
            gamepadSetting.getAxisLeftSpace().x1
                    + "|"
                    + gamepadSetting.getAxisLeftSpace().x2
                    + "|"
                    + gamepadSetting.getAxisLeftSpace().y1
                    + "|"
                    + gamepadSetting.getAxisLeftSpace().y2
                    + "|"
                    + gamepadSetting.getAxisRightSpace().x1
                    + "|"
                    + gamepadSetting.getAxisRightSpace().x2
                    + "|"
                    + gamepadSetting.getAxisRightSpace().y1
                    + "|"
                    + gamepadSetting.getAxisRightSpace().y2;
    try {
      // Uses the same key literal as Pre3Storage and as deserialize here; encoding and decoding
      // must keep it equal.
      return AesCipher.encrypt(
              data,
              AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));
    } catch (Exception e) {
      AppUtil.getLogger().logWarning(e, TAG + ".getEncodeStrByGamepadSetting ");
      return null;
    }
  }

  @Override
  protected final SGPS5GamepadSetting deserialize(String rawString, SGPS5GamepadSetting gamepadSetting)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    String decryptData = AesCipher.decrypt(
            rawString,
            AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));

    // Splitting on the bar yields eight parts: indexes 0 to 3 fill the left stick and 4 to 7 the
    // right. Fewer parts or unparsable numbers throw, and load then returns null.
    String[] ary = decryptData.split("[|]");
    gamepadSetting.setAxisLeftSpace(
            Float.valueOf(ary[0]),
            Float.valueOf(ary[1]),
            Float.valueOf(ary[2]),
            Float.valueOf(ary[3]));
    gamepadSetting.setAxisRightSpace(
            Float.valueOf(ary[4]),
            Float.valueOf(ary[5]),
            Float.valueOf(ary[6]),
            Float.valueOf(ary[7]));
    return gamepadSetting;
  }

  @Override
  protected final String serialize(SGPS5GamepadSetting gamepadSetting) {
    return Pre4Storage.encodeGamepadSetting(gamepadSetting);
  }
}
