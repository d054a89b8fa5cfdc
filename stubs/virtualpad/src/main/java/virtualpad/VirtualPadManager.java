package virtualpad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.utils.Array;

/**
 * STAND-IN for the desktop controller manager on a machine with no physical pad: it reports one
 * {@link VirtualPad} (keys of the game window act as its buttons and sticks). Chosen through
 * gdx-controllers' own setting, before the first Controllers call:
 * {@code Controllers.preferredManager = "virtualpad.VirtualPadManager"} (see {@link VirtualPadLauncher}).
 * Once a frame it compares the pad with the last frame and sends buttonDown/buttonUp/axisMoved to
 * the listeners, like a real manager.
 */
public class VirtualPadManager implements ControllerManager {

    private final VirtualPad pad = new VirtualPad();
    private final Array<Controller> controllers = new Array<>();
    private final Array<ControllerListener> listeners = new Array<>();
    private final boolean[] buttons = new boolean[VirtualPad.BUTTON_KEYS.length];
    private final float[] axes = new float[6];

    public VirtualPadManager() {
        controllers.add(pad);
        if (Gdx.app != null) Gdx.app.postRunnable(this::poll);
    }

    /** runs once a frame (re-posts itself) */
    private void poll() {
        for (int i = 0; i < buttons.length; i++) {
            boolean b = pad.getButton(i);
            if (b != buttons[i]) {
                buttons[i] = b;
                for (ControllerListener l : all()) {
                    if (b ? l.buttonDown(pad, i) : l.buttonUp(pad, i)) break;
                }
            }
        }
        for (int i = 0; i < axes.length; i++) {
            float a = pad.getAxis(i);
            if (a != axes[i]) {
                axes[i] = a;
                for (ControllerListener l : all()) {
                    if (l.axisMoved(pad, i, a)) break;
                }
            }
        }
        Gdx.app.postRunnable(this::poll);
    }

    private Array<ControllerListener> all() {
        Array<ControllerListener> all = new Array<>(listeners);
        all.addAll(pad.listeners);
        return all;
    }

    @Override
    public Array<Controller> getControllers() {
        return controllers;
    }

    @Override
    public Controller getCurrentController() {
        return pad;
    }

    @Override
    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ControllerListener listener) {
        listeners.removeValue(listener, true);
    }

    @Override
    public Array<ControllerListener> getListeners() {
        return listeners;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }
}
