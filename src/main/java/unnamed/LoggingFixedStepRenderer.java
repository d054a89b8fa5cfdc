/*
 * Paces the callback as FixedStepRenderer does, with two differences. Deltas below tinyDelta are
 * only banked and make accepts return false. Logger lines record very small deltas and each
 * fixed-step catch-up, together with the bank and its size in 1/60 s frames.
 */
package unnamed;

@Deprecated
public final class LoggingFixedStepRenderer implements FloatPredicate {

    private final float tinyDelta;
    private final float shortDelta;
    private final float mediumDelta;
    private final float longDelta;
    private final float maxDelta;

    private final Callback<Float> callback;

    private float accumulator = 0.0f;

    public LoggingFixedStepRenderer(final FrameCallback callback) {
        this.callback = callback;
        // thresholds are 0.5, 1.1, 1.3, 1.5 and 4 times a 60 fps frame
        tinyDelta = 0.008333334f;
        shortDelta = 0.018333334f;
        mediumDelta = 0.021666666f;
        longDelta = 0.025000002f;
        maxDelta = 0.06666667f;
    }

    @Override
    public final boolean accepts(final float currentDelta) {
        boolean out = false;
        // Example: a 0.005 frame banks 0.005. A following 0.012 frame then gets a target of
        // 0.00633 and a jump of 0.005, so the callback sees 0.017.
        if (tinyDelta > currentDelta) {
            accumulator += currentDelta;
            AppUtil.getLogger().log("ScreenRender delta too little2 " + currentDelta + "-----------(-1.0)-----------0.016666668-----------" + accumulator + "-----------" + (accumulator / 0.016666668f));
        } else if (0.01f > currentDelta) {
            AppUtil.getLogger().log("ScreenRender delta too little " + currentDelta + "-----------(-1.0)-----------0.016666668-----------" + accumulator + "-----------" + (accumulator / 0.016666668f));
        }
        if (tinyDelta > currentDelta) {
            // too small a delta: only accumulated above, no update
        } else if (shortDelta > currentDelta) {

            final float targetDelta = shortDelta - currentDelta;

            final float jumpDelta = Math.min(targetDelta, accumulator);

            try {
                out = true;
                callback.call(currentDelta + jumpDelta);
            } catch (Exception e) {
                AppUtil.getLogger().logError(e, "ScreenRender");
            }
            accumulator -= jumpDelta;
        } else if (mediumDelta > currentDelta) {
            try {
                out = true;
                callback.call(currentDelta);
            } catch (Exception e) {
                AppUtil.getLogger().logError(e, "ScreenRender");
            }
        } else if (!(maxDelta > currentDelta) && !(maxDelta > accumulator)) {
            // Example: 0.07 banked plus a 0.1 frame gives 0.17. That is paid out below as ten 1/60
            // s calls, leaving about 0.0033.
            accumulator += Math.min(currentDelta, 0.25f);
            // The bank here is at least 0.133: 0.0667 already banked plus at least 0.0667 added. q
            // is therefore at least 8, and the message is written on every catch-up.
            float q = accumulator / 0.016666668f;
            if (2 <= q) {
                AppUtil.getLogger().log("ScreenRender delta too big " + currentDelta + "-----------" + Math.min(currentDelta, 0.25f) + "-----------0.016666668-----------" + accumulator + "-----------" + (accumulator / 0.016666668f));
            }
            // fixed steps of one 60 fps frame
            while (accumulator >= 0.016666668f) {
                try {
                    if (false == out) {
                        out = true;
                    }
                    callback.call(0.016666668f);
                } catch (Exception e) {
                    AppUtil.getLogger().logError(e, "ScreenRender");
                }
                accumulator -= 0.016666668f;
            }
        } else {
            // When the delta is at or above longDelta the target is not positive, so the callback
            // sees exactly longDelta.
            float targetDelta = longDelta - currentDelta;

            float jumpDelta = Math.min(targetDelta, accumulator);

            try {
                out = true;
                callback.call(currentDelta + jumpDelta);
            } catch (Exception e) {
                AppUtil.getLogger().logError(e, "ScreenRender");
            }
            // As in the catch-up above, at most 0.25 s of a stall is kept for later steps.
            accumulator -= Math.max(jumpDelta, longDelta - 0.25f);
        }
        return out;
    }
}
