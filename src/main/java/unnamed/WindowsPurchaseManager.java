/*
 * Implements gdx-pay's PurchaseManager with no real store: install reports success to the
 * observer, each purchase succeeds at once with a bare transaction, restore does nothing, and only
 * "become vip" has price information.
 */
package unnamed;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public final class WindowsPurchaseManager implements PurchaseManager {

    private PurchaseObserver observer;

    private WindowsPurchaseManager() {
    }

    /**
     * The byte argument is ignored; it only makes the private no-argument constructor reachable.
     */
    public WindowsPurchaseManager(byte ignored) {
        this();
    }

    @Override
    public final String storeName() {
        return "Windows";
    }

    @Override
    public final void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public final boolean installed() {
        return true;
    }

    @Override
    public final void purchase(String identifier) {
        // install must run first, since it stores the observer this call notifies.
        Transaction t = new Transaction();
        t.setIdentifier(identifier);
        observer.handlePurchase(t);
    }

    @Override
    public final void purchaseRestore() {
    }

    @Override
    public final Information getInformation(String identifier) {
        Information info;
        if ("become vip".equals(identifier)) {
			// Title and description both reuse the identifier; the price string is fixed.
			info = new Information(identifier, identifier, "1$");
		} else {
			info = null;
		}
		return info;
    }
    
    @Override
    public final void dispose() {
    }

}
