package unnamed;

import com.galvoza.sgGameHelper.ISGGameConfig;
import com.galvoza.sgGameHelper.ScreenSetting;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5GamepadSetting;

public final class GameConfig implements ISGGameConfig {
    public static int fps = 60;
    private ScreenSetting screenSetting = null;

    @Override
    public final int getGdxControllerVersion() {
        return GameLauncher.controllerVersion;
    }

    @Override
    public final ScreenSetting getScreenSetting() {
        // Built once and then reused, so changes made through the returned object affect later
        // callers.
        if (screenSetting == null) {
            this.screenSetting = new ScreenSetting();
            this.screenSetting.setWORLD_WIDTH(1800f);
            this.screenSetting.setWORLD_HEIGHT(1000f);
            this.screenSetting.setWORLD_HEIGHT_METER(3f);
            this.screenSetting.setFPS(fps);
        }

        return this.screenSetting;
    }

    @Override
    public final SGPS5GamepadSetting getGamepadSetting(ISGPS5Gamepad controller) {
        SGPS5GamepadSetting defaultValue = new SGPS5GamepadSetting();
        // controller must not be null; a fresh default object is made on every call. load fills it
        // in place and returns null when nothing is saved, so its result is not kept.
        new Pre4Storage().load(controller.getPadUniqueName(), defaultValue);
        return defaultValue;
    }
}
