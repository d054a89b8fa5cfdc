/*
 * Posted after a successful install; reports to the observer's dialog with a null message, where
 * the error runnable passes text.
 */
package unnamed;

final class InstallSuccessRunnable implements Runnable {

    private PurchaseObserverImpl observer;

    InstallSuccessRunnable(PurchaseObserverImpl observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        PurchaseDialog.onInstallResult(observer.purchaseManager, null);
    }
}
