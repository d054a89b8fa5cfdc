/*
 * Creates the directory, with missing parents, only when nothing exists at the path yet.
 */
package unnamed;

import java.io.File;

public final class FileUtil {
    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
