/*
 * Applies one transaction on the render thread and ignores transactions that are not purchased. A
 * vip purchase is granted once by flagging the handler, recording a day count, saving progress and
 * sending a notice. The consumable id disables the dialog's confirm button.
 */
package unnamed;

import com.badlogic.gdx.pay.Transaction;

final class PurchaseResultRunnable implements Runnable {

    private Transaction t;
    private boolean isRestore;
    private PurchaseObserverImpl observer;

    PurchaseResultRunnable(
            final PurchaseObserverImpl observer,
            final Transaction t, boolean isRestore
    ) {
        this.observer = observer;
        this.t = t;
        this.isRestore = isRestore;
    }

    @Override
    public final void run() {
        PurchaseDialog purchaseManager =
                observer.purchaseManager;
        // Identifiers other than the two below fall through and change nothing.
        if (t.isPurchased()) {
            if (t.getIdentifier().equals("become vip")) {
                // The flagged guard makes a repeated or restored vip transaction do nothing, so
                // saving and the notice happen only while the flag is unset.
                if (!purchaseManager.handler.flagged) {
                    // 标帜vip为生效
                    purchaseManager.handler.flagged = true;
                    // 记录延成开始日
                    CalendarDate now = CalendarDate.now();
                    CalendarDate start = new CalendarDate(2020, 1, 1, 0, 0, 0);
                    // skill1Power stores the daysBetween result measured against the fixed start
                    // built on the line above.
                    purchaseManager.handler.skill1Power =
                            now.daysBetween(start);
                    // 保存vip
                    MainMenuScreen.saveProgress(
                            purchaseManager.handler
                    );
                    // 通知admin
                    Notifier.send(
                            new String[]{Notifier.recipient},
                            "knightSasha" + purchaseManager.handler.priceText + "数据通知",
                            "[" + purchaseManager.handler.priceText + "]刚刚开通vip"
                    );
                }
            } else if (t.getIdentifier().equals("consumable_sku")) {
                purchaseManager
                        .confirmButton.setDisabled(true);
            }
        }
    }
}
