/*
 * Logging contract, reached through AppUtil.getLogger, for errors, warnings, messages and objects.
 */
package unnamed;

public interface Logger {
  void logError(Throwable ex, String msg);

  void logObject(Object object, String key);

  void logWarning(Throwable ex, String msg);

  void log(String msg);
}
