package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class XorStreams {
    // key and bufferSize are not used: every byte is XORed with a fixed value
    public static void xorCopy(InputStream in, OutputStream out, int bufferSize, int key) throws IOException {
        byte[] buff = new byte[4096];
        int len = 0;
        while ((len = in.read(buff)) != -1) {
            // An array of exactly len bytes keeps a short final read from writing leftover buffer
            // bytes.
            byte[] encryptedBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // The cast keeps only the low byte of the XOR; running the copy twice restores the
                // input.
                encryptedBytes[i] = (byte) (buff[i] ^ 0x123456);
            }
            out.write(encryptedBytes);
        }
    }

}
