/*
 * Reacts to a change on its actor by requesting the "become vip" purchase through the app's
 * purchase manager, then hides the dialog right after issuing that request.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class BuyVipListener extends ChangeListener {
    private GameApp billing;
    private PurchaseDialog dialog;
    
    BuyVipListener(PurchaseDialog purchaseDialog, GameApp gameApp) {
        this.dialog = purchaseDialog;
        this.billing = gameApp;
    }
    
    @Override
    public final void changed(ChangeEvent changeEvent, Actor actor) {
        this.billing.purchaseManager.purchase("become vip");
        this.dialog.hide();
    }
}
