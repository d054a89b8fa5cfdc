/*
 * Runnable whose run does nothing; PurchaseObserverImpl posts it after errors and empty restores.
 */
package unnamed;

final class EmptyRunnable implements Runnable {

    private PurchaseObserverImpl observer;

    EmptyRunnable(PurchaseObserverImpl observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {

    }
}
