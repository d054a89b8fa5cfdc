/*
 * Reconciles the main menu player's local VIP flag with a server list. The player's price text is
 * AES-encrypted and looked up in the response body as a '|'-delimited token. If the token matches
 * and the local flag is off, the flag is turned on, progress is saved and a notification is sent.
 * If the token does not match and the flag is on, a notice is sent, and the flag is cleared only
 * after a grace date has passed. Request failure and cancellation change nothing.
 */
package unnamed;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

final class VipCheckResponseListener implements HttpResponseListener {
    private MainMenuScreen owner;

    VipCheckResponseListener(final MainMenuScreen owner1) {
        this.owner = owner1;
    }

    @Override
    public final void handleHttpResponse(final HttpResponse httpResponse) {
        try {
            final String priceHashCode = AesCipher.encrypt(this.owner.stats.priceText, AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));
            // Requiring both separators means the token must match a whole entry, not just the
            // prefix of a longer one.
            if (httpResponse.getResultAsString().indexOf("|" + priceHashCode + "|") >= 0) {
                if (!this.owner.stats.flagged) {
                    this.owner.stats.flagged = true;
                    MainMenuScreen.saveProgress(this.owner.stats);
                    System.out.println("远程是vip,本地不是vip");
                    Notifier.send(new String[] { Notifier.recipient }, "knightSasha" + this.owner.stats.priceText + "数据通知", "远程是vip,本地不是vip");
                }
            }
            else if (this.owner.stats.flagged) {
                System.out.println("远程不是vip,本地是vip");
                Notifier.send(new String[] { Notifier.recipient }, "knightSasha" + this.owner.stats.priceText + "数据异常通知", "远程不是vip,本地是vip");
                // The grace date is the fixed base date plus skill1Power days, truncated by
                // intValue, plus 7 more days; for example, 100.9 gives 107 days. The flag is
                // cleared and saved only when compareDate against now is negative.
                if (new CalendarDate(2020, 1, 1, 0, 0, 0).plusDays(Double.valueOf(this.owner.stats.skill1Power).intValue()).plusDays(7).compareDate(CalendarDate.now()) < 0) {
                    this.owner.stats.flagged = false;
                    MainMenuScreen.saveProgress(this.owner.stats);
                }
            }
            System.out.println();
        }
        catch (Exception e) {
            // Any exception from encryption, saving or notifying is printed and ends handling;
            // changes made before it are kept.
            e.printStackTrace();
        }
    }

    @Override
    public final void failed(final Throwable t) {
    }

    @Override
    public final void cancelled() {
    }
}
