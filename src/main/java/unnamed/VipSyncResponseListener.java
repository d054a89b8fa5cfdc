/*
 * Performs the same VIP reconciliation as the menu check, but on a given PlayerStats. It uses the
 * AES-encrypted price text as a '|'-delimited token in the response body. The callback is invoked
 * with true only when a match turns an off flag on, after the flag is saved and before the
 * notification is sent. When there is no match and the flag is on, a notice is sent and the flag
 * is cleared once the grace date has passed. Errors are logged under the main menu's log tag, and
 * failure or cancellation does nothing.
 */
package unnamed;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

final class VipSyncResponseListener implements HttpResponseListener {
    private PlayerStats stats;
    private Callback callback;

    VipSyncResponseListener(final PlayerStats stats1, final Callback callback1) {
        this.stats = stats1;
        this.callback = callback1;
    }

    @Override
    public final void handleHttpResponse(final HttpResponse httpResponse) {
        try {
            final String priceHashCode = AesCipher.encrypt(this.stats.priceText, AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));
            // Requiring both separators means the token must match a whole entry, not just the
            // prefix of a longer one.
            if (httpResponse.getResultAsString().indexOf("|" + priceHashCode + "|") >= 0) {
                if (!this.stats.flagged) {
                    this.stats.flagged = true;
                    MainMenuScreen.saveProgress(stats);
                    // Called only on the off-to-on transition; this listener never calls it with
                    // false or when the flag was already set.
                    this.callback.call(true);
                    Notifier.send(new String[] { Notifier.recipient }, "knightSasha_" + this.stats.priceText + "数据通知", "远程是vip,本地不是vip");
                }
            }
            else if (this.stats.flagged) {
                Notifier.send(new String[] { Notifier.recipient }, "knightSasha_" + this.stats.priceText + "数据异常通知", "远程不是vip,本地是vip");
                // Grace date example: a skill1Power of 30.5 truncates to 30, so the flag is
                // cleared only once the base date plus 37 days compares as earlier than now.
                if (new CalendarDate(2020, 1, 1, 0, 0, 0).plusDays(Double.valueOf(this.stats.skill1Power).intValue()).plusDays(7).compareDate(CalendarDate.now()) < 0) {
                    this.stats.flagged = false;
                    MainMenuScreen.saveProgress(stats);
                }
            }
            System.out.println();
        }
        catch (Exception e) {
            // Any exception ends handling without undoing steps already taken, such as a save made
            // before a failed notification.
            AppUtil.getLogger().logError(e, MainMenuScreen.logTag);
        }
    }

    @Override
    public final void failed(final Throwable t) {
    }

    @Override
    public final void cancelled() {
    }
}
