/*
 * Paces a float-delta callback by comparing each frame's delta with fixed thresholds, keeping a
 * bank of time across calls. Short frames are stretched toward shortDelta with banked time, and
 * middle frames pass through unchanged. Longer frames are capped at longDelta and the excess is
 * banked. Once both the frame and the bank reach maxDelta, the bank is paid out in fixed 1/60 s
 * steps. Callback exceptions are logged and swallowed, and every branch makes accepts return true.
 */
package unnamed;

public final class FixedStepRenderer implements FloatPredicate {

    private final float tinyDelta;
    private final float shortDelta;
    private final float mediumDelta;
    private final float longDelta;
    private final float maxDelta;

    private final Callback<Float> callback;

    /**
     * Banked seconds; it starts at 0 and no branch takes it below 0.
     */
    private float accumulator = 0.0f;

    public FixedStepRenderer(final Callback<Float> callback) {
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
        if (shortDelta > currentDelta) {

            // Example: a delta of 0.010 with 0.005 banked gives a target of 0.00833 and a jump of
            // 0.005. The callback sees 0.015 and the bank empties.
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
            accumulator += Math.min(currentDelta, 0.25f);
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
            // Example: a delta of 0.040 gives a target of -0.015, so the callback sees exactly
            // 0.025 and the bank grows by 0.015. A 0.3 s frame with little banked adds only 0.225.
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
