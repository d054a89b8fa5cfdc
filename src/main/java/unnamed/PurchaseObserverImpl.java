/*
 * Receives gdx-pay purchase events and forwards the work through Gdx.app.postRunnable to runnables
 * that run on the render thread. Install results go to the install runnables. Each purchase or
 * restored transaction goes to a PurchaseResultRunnable flagged with whether it came from a
 * restore. Purchase errors, and restore errors or empty restores when paid is set, go to a
 * runnable that does nothing. The restore handlers act only when the dialog's paid flag is set or
 * a transaction arrives.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

final class PurchaseObserverImpl implements PurchaseObserver {

    final PurchaseDialog purchaseManager;

    private PurchaseObserverImpl(PurchaseDialog purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    /**
     * The byte argument is ignored; this constructor only calls the private one.
     */
    PurchaseObserverImpl(PurchaseDialog purchaseManager, byte marker) {
        this(purchaseManager);
    }

    @Override
    public final void handleInstall() {
        Gdx.app.log("IAP", "Installed");
        Gdx.app.postRunnable(new InstallSuccessRunnable(this));

    }

    @Override
    public final void handleInstallError(final Throwable e) {
        Gdx.app.error("IAP", "Error when trying to install PurchaseManager", e);
        Gdx.app.postRunnable(new InstallErrorRunnable(this, e)
        );
    }

    /**
     * Notifies that previous transactions has been restored.
     */
    @Override
    public final void handleRestore(final Transaction[] transactions) {
        // A null or empty array counts as nothing restored; in that case the empty task is posted
        // only if the dialog is marked paid.
        if (!(transactions == null || transactions.length <= 0)
        ) {
            for (Transaction trans : transactions) {
                // Each transaction gets its own runnable, so they are applied one at a time on the
                // render thread.
                postPurchase(trans, true);
            }
        } else if (purchaseManager.paid) {
            postEmptyTask();
        }
    }

    @Override
    public final void handleRestoreError(Throwable e) {
        // Nothing is posted unless paid is set; purchase errors below post regardless.
        if (purchaseManager.paid) {
            StringBuilder builder =
                new StringBuilder(
                    "Error restoring purchases: ").append(
                    e.getMessage()
                );
            postEmptyTask();
        }
    }

    @Override
    public final void handlePurchase(Transaction transaction) {
        postPurchase(transaction, false);
    }

    private void postPurchase(
        final Transaction transaction, boolean isRestore
    ) {
        Gdx.app.postRunnable(
            new PurchaseResultRunnable(this, transaction, isRestore)
        );
    }

    @Override
    public final void handlePurchaseError(
        Throwable parameter
    ) {
        StringBuilder info =
            new StringBuilder(
                "Error on buying:\n").append(
                    parameter.getMessage());
        postEmptyTask();
    }

    @Override
    public final void handlePurchaseCanceled() {
    }

    private void postEmptyTask() {
        Gdx.app.postRunnable(
            new EmptyRunnable(this)
        );
    }
}
