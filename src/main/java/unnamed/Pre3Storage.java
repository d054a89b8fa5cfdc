/*
 * Saves and restores eight input key bindings in pre3.opt as one string: the values are joined
 * with '|', AES-encrypted under a fixed key and Base64-encoded. deserialize undoes each step into
 * the InputBindings it is given.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Pre3Storage extends EncryptedStorage<InputBindings> {
  private static final String TAG = Pre3Storage.class.getName();

  @Override
  protected final String getPrefsName() {
    return "pre3.opt";
  }

  /**
   * Field order here must match the indexes read back in deserialize, or bindings swap places; for
   * example, bindings 1 to 8 become 1|2|3|4|5|6|7|8 before encryption.
   */
  private static String encodeSettings(InputBindings inputBindings) {
    String data =
            inputBindings.getJumpKey()
                    + "|"
                    + inputBindings.getDodgeKey()
                    + "|"
                    + inputBindings.getAttackKey()
                    + "|"
                    + inputBindings.getSkillKey()
                    + "|"
                    + inputBindings.getDefendKey()
                    + "|"
                    + inputBindings.getUnusedKey()
                    + "|"
                    + inputBindings.getKickKey()
                    + "|"
                    + inputBindings.getReserved();
    try {
      // This key literal must equal the one in deserialize, or stored data can't be decrypted.
      return AesCipher.encrypt(
              data,
              AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));
    } catch (Exception e) {
      AppUtil.getLogger().logWarning(e, TAG + ".getEncodeStrBySasha ");
      return null;
    }
  }

  @Override
  protected final InputBindings deserialize(String rawString, InputBindings inputBindings)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    String decryptData = AesCipher.decrypt(
            rawString,
            AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));

    // The character class matches a literal bar, since a bare | in a regex means alternation.
    // Fewer than eight parts or a non-numeric part throws, which load turns into null.
    String[] ary = decryptData.split("[|]");
    inputBindings.setJumpKey(Integer.valueOf(ary[0]));
    inputBindings.setDodgeKey(Integer.valueOf(ary[1]));
    inputBindings.setAttackKey(Integer.valueOf(ary[2]));
    inputBindings.setSkillKey(Integer.valueOf(ary[3]));
    inputBindings.setDefendKey(Integer.valueOf(ary[4]));
    inputBindings.setUnusedKey(Integer.valueOf(ary[5]));
    inputBindings.setKickKey(Integer.valueOf(ary[6]));
    inputBindings.setReserved(Integer.valueOf(ary[7]));
    return inputBindings;
  }

  @Override
  protected final String serialize(InputBindings inputBindings) {
    return Pre3Storage.encodeSettings(inputBindings);
  }
}
