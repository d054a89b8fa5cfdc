/*
 * Logger that writes to libGDX's application log under a fixed tag. It uses error level for
 * logError, info level for logObject, and debug level for logWarning and log, so those last two
 * appear only when the log level includes debug.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

public final class GdxLogger implements Logger {
    private final String tag = "knightSasha";

    @Override
    public final void logError(Throwable thr, String message) {
        // The message is appended to the tag with no separator, unlike logWarning, which inserts a
        // space.
        Gdx.app.error(tag + message, AppUtil.stackTraceLines(thr), thr);
    }

    @Override
    public final void logObject(Object o, String message) {
        Gdx.app.log(tag, o.toString());
    }

    @Override
    public final void logWarning(Throwable thr, String message) {
        if (message == null) {
            Gdx.app.debug(tag, AppUtil.describeError(thr));
        } else {
            Gdx.app.debug(tag + " " + message, AppUtil.describeError(thr));
        }
    }

    @Override
    public final void log(String message) {
        Gdx.app.debug(tag, message.toString());
    }
}
