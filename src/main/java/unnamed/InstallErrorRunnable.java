/*
 * Runs on the render thread after a failed install and passes the error's message to
 * PurchaseDialog.onInstallResult for the observer's dialog.
 */
package unnamed;

final class InstallErrorRunnable implements Runnable {

    private PurchaseObserverImpl observer;
    private Throwable e;

    InstallErrorRunnable(PurchaseObserverImpl observer, Throwable e) {
        this.observer = observer;
        this.e = e;
    }

    @Override
    public final void run() {
        PurchaseDialog dialog = observer.purchaseManager;
        PurchaseDialog.onInstallResult(dialog, e.getMessage());
    }
}
