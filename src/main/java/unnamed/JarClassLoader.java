package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class JarClassLoader {
  // Tries each class loader in turn; lastAttempt receives the number of the last attempt made
  public static Class<?> loadClass(String jarName, String className, Holder<Integer> lastAttempt)
      throws MalformedURLException {
    Class<?> clazz = null;
    // Candidate jar locations are lib/ and jar/ under the working directory, plus any copies found
    // by the context loader or this class. Resources that are not found are skipped.
    URL url1 = new URL("jar:file:lib/" + jarName + "!/");
    URL url0 = Thread.currentThread().getContextClassLoader().getResource(Paths.get("jar", jarName).toString());
    URL url4 = JarClassLoader.class.getResource(Paths.get("jar", jarName).toString());
    URL url2 = new URL("jar:file:jar/" + jarName + "!/");
    URL url3 = Thread.currentThread().getContextClassLoader().getResource(jarName);
    List<URL> urls = new ArrayList<>();
    urls.add(url1);
    if (url0 != null) urls.add(url0);
    if (url4 != null) urls.add(url4);
    urls.add(url2);
    if (url3 != null) urls.add(url3);
    // The game's own loader is the parent, so the plug-in's classes see the game's classes even
    // when the game is not on the system class path (as under mvn exec:java).
    URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[urls.size()]), JarClassLoader.class.getClassLoader());
    int value;
    // lastAttempt must be non-null. Its incoming value is always overwritten.
    value = lastAttempt.instance;
    if (clazz == null) {
      try {
        // Attempt 1 initialises the class, while attempt 2 only loads it. Attempts 3 and 4 fall
        // back to this class's loader and the thread's loader. If all fail, null is returned with
        // lastAttempt set to 4.
        value = 1;
        clazz = Class.forName(className, true, cl);
      } catch (Throwable t) {
      }
    }
    if (clazz == null) {
      try {
        value = 2;
        clazz = cl.loadClass(className);
      } catch (Throwable t) {
      }
    }
    if (clazz == null) {
      try {
        value = 3;
        clazz = Class.forName(className);
      } catch (Throwable t) {
      }
    }
    if (clazz == null) {
      try {
        value = 4;
        ClassLoader tcl = Thread.currentThread().getContextClassLoader();
        clazz = Class.forName(className, true, tcl);
      } catch (Throwable t) {
      }
    }
    lastAttempt.instance = value;
    return clazz;
  }
}
