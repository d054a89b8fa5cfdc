/*
 * Turns the eight face and shoulder key codes of a GamepadState into one pipe-joined string
 * encrypted with AesCipher, and back again. serialize goes through encodeState, while deserialize
 * decrypts, splits and writes the values into the object it is passed, which it then returns. Both
 * directions decode the same key, so a stored string reads back only with the key it was written
 * with.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GamepadStateCodec extends EncryptedStorage {
    private static final String TAG = GamepadStateCodec.class.getName();

    @Override
    public final String getPrefsName()
    {
        return "pre5.opt";
    }



    private static String encodeState(GamepadState gamepadState)
    {
        // Field order must match the indexes read in deserialize, e.g. ✕ on key 54 and ○ on key 52
        // give "54|52|...".
        String secretString = gamepadState.getCrossKey() +
                "|" + gamepadState.getCircleKey() +
                "|" + gamepadState.getSquareKey() +
                "|" + gamepadState.getTriangleKey() +
                "|" + gamepadState.getL1Key() +
                "|" + gamepadState.getL2Key() +
                "|" + gamepadState.getR1Key() +
                "|" + gamepadState.getR2Key()

                ;


        // Stays null if encryption throws; the exception is logged and serialize then returns
        // null.
        String encrypted = null;

        try
        {
            encrypted = AesCipher.encrypt(secretString, AppUtil.decodeBase64("a2YwyF4mWLLussXbDgI1Sh=="));
        }
        catch (Exception e)
        {
            AppUtil.getLogger().logError(e, TAG + ".getEncodeStrByRobin ");
        }

        return encrypted;


    }


    @Override
    public final Object deserialize(String encodedText, Object decodeTarget) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The target is filled in place rather than a new object being built, so it must implement
        // GamepadState or this cast throws ClassCastException.
        GamepadState playerState = (GamepadState) decodeTarget;


        String decryptedStateStr = AesCipher.decrypt(encodedText, AppUtil.decodeBase64("a2YwyF4mWLLussXbDgI1Sh=="));


        // The brackets make the pipe a literal, since a bare pipe in a regex is an empty
        // alternation and would split between every character. With fewer than eight fields the
        // reads below throw ArrayIndexOutOfBoundsException, and a non-numeric field throws
        // NumberFormatException.
        String[] decryptedState = decryptedStateStr.split("[|]");

        // Indexes follow the write order in encodeState: cross, circle, square, triangle, L1, L2,
        // R1, R2.
        playerState.setCrossKey(Integer.valueOf(decryptedState[0]));
        playerState.setCircleKey(Integer.valueOf(decryptedState[1]));
        playerState.setSquareKey(Integer.valueOf(decryptedState[2]));
        playerState.setTriangleKey(Integer.valueOf(decryptedState[3]));
        playerState.setL1Key(Integer.valueOf(decryptedState[4]));
        playerState.setL2Key(Integer.valueOf(decryptedState[5]));
        playerState.setR1Key(Integer.valueOf(decryptedState[6]));
        playerState.setR2Key(Integer.valueOf(decryptedState[7]));

        return playerState;
    }

    @Override
    public final String serialize(Object stateObj)
    {
        GamepadState gamepadState = (GamepadState) stateObj;
        String textOfState = encodeState(gamepadState);

        return textOfState;

    }

}
