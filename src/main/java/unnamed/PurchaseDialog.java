/*
 * Builds a payment dialog that shows a pay-code image with Cancel Pay and Paid buttons, and
 * installs the purchase manager with two offers. Paid starts disabled. onInstallResult enables it
 * only when the manager reports installed with no error. Clicking it requests the "become vip"
 * purchase through BuyVipListener, which then hides the dialog.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class PurchaseDialog extends Dialog {
    final PlayerStats handler;
    final GameApp billing;
    final TextButton paidButton;
    boolean paid;
    CustomTextButton confirmButton;
    private TextureRegion payCodeRegion;
    private final PaymentScreen game;
    private Texture payCodeTexture;
    private final TextButton cancelButton;
    
    public PurchaseDialog(final PaymentScreen game, final GameApp billing, PlayerStats handler) {
        super("", game.skin);
        this.game = game;
        this.billing = billing;
        this.handler = handler;
        this.cancelButton = new TextButton(Translator.translate("Cancel Pay"), game.skin);
        // Added through Dialog.button, so the dialog hides itself when this is clicked.
        this.button(this.cancelButton);
        this.paidButton = new TextButton(Translator.translate("Paid"), game.skin);
        this.paidButton.setDisabled(true);
        this.paidButton.addListener(new BuyVipListener(this, billing));
        // Added straight to the button table rather than through button(), so Dialog does not hide
        // on it; BuyVipListener hides the dialog itself.
        this.getButtonTable().add(this.paidButton);
        // A private AssetManager with finishLoading blocks until the image is loaded, so the
        // texture exists before the Image is built.
        AssetManager assetManager = new AssetManager();
        assetManager.load("paycode.jpg", Texture.class);
        assetManager.update();
        assetManager.finishLoading();
        this.payCodeTexture = assetManager.get("paycode.jpg", Texture.class);
        this.payCodeRegion = new TextureRegion(this.payCodeTexture);
        Table contentTable = this.getContentTable();
        contentTable.pad(10.0f);
        Table paycodeTable = new Table();
        paycodeTable.defaults();
        paycodeTable.add(new Image(this.payCodeTexture));
        paycodeTable.row();
        paycodeTable.row();
        contentTable.add(paycodeTable);
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // This identifier must match the string BuyVipListener passes to purchase.
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("become vip"));
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("consumable_sku"));
        this.billing.purchaseManager.install(new PurchaseObserverImpl(this, (byte) 0), config, true);
    }

    // Enables the paid button once the purchase manager is installed without error
    static void onInstallResult(PurchaseDialog dialog, String error) {
        // On failure the button simply stays disabled; nothing here disables it again.
        if (dialog.billing.purchaseManager.installed() && error == null) {
            dialog.paidButton.setDisabled(false);
        }
    }
}
