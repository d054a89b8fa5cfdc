/*
 * Once started, passes one object and key to the logger's logObject on its own thread while
 * holding a shared write lock, so these writes run one at a time; exceptions are dropped.
 */
package unnamed;

final class AsyncCacheWriter extends Thread {
  private Object target;
  private String key;

  AsyncCacheWriter(Object target, String key) {
    this.target = target;
    this.key = key;
  }

  @Override
  public final void run() {
    try {
      AppUtil.getAsyncCacheWriterLock().writeLock().lock();
      Logger logger = AppUtil.getLogger();
      logger.logObject(this.target, this.key);
    } catch (Exception e) {
    } finally {
      AppUtil.getAsyncCacheWriterLock().writeLock().unlock();
    }
  }
}
