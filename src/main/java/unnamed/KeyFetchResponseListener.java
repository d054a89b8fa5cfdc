/*
 * Reads per-player key data from an HTTP response body. The player's price text is AES-encrypted,
 * and that token is looked up after a '|' separator. The text up to the next '|' is parsed by
 * MainMenuScreen.getKeyPairArray and stored in the success holder. The finish holder is set to
 * true on success, on a caught exception, on failure and on cancellation, so a caller polling it
 * always learns that the request ended.
 */
package unnamed;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

final class KeyFetchResponseListener implements HttpResponseListener {
    private PlayerStats stats;
    private Holder successCallback;
    private Holder finishCallback;

    KeyFetchResponseListener(final PlayerStats stats1, final Holder successCallback1, final Holder finishCallback1) {
        this.stats = stats1;
        this.successCallback = successCallback1;
        this.finishCallback = finishCallback1;
    }

    @Override
    public final void handleHttpResponse(final HttpResponse httpResponse) {
        try {
            final String priceHashCode = AesCipher.encrypt(this.stats.priceText, AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng=="));
            final String httpResult = httpResponse.getResultAsString();
            int startIndex;
            if ((startIndex = httpResult.indexOf("|" + priceHashCode)) >= 0) {
                final int endIndex;
                // For example, with body "x|ABC:k1|y" and token ABC, startIndex is 1, the search
                // from 4 finds the '|' at 8, and substring(5, 8) yields ":k1". If either separator
                // is missing, the success holder is left untouched.
                if ((endIndex = httpResult.indexOf("|", startIndex + priceHashCode.length())) >= 0) {
                    this.successCallback.setValue(MainMenuScreen.getKeyPairArray(httpResult.substring(startIndex + priceHashCode.length() + 1, endIndex)));
                }
            }
        }
        catch (Exception e) {
            AppUtil.getLogger().logError(e, MainMenuScreen.logTag);
        }
        // Runs after both the success path and a caught exception, so the waiting side is released
        // either way.
        this.finishCallback.setValue(true);
    }

    @Override
    public final void failed(final Throwable t) {
        this.finishCallback.setValue(true);
    }

    @Override
    public final void cancelled() {
        this.finishCallback.setValue(true);
    }
}
