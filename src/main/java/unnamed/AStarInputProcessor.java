/*
 * Input handler that reports key-typed, touch-up and mouse-move events as handled by returning
 * true. touchUp clears the drag state (start point, selected node, dragging flag) that touchDown
 * reads first. While dragging is set, touchDown returns at once without looking at the player
 * list.
 */
package unnamed;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;

public final class AStarInputProcessor extends InputAdapter {
    private BattleScreen levelScreen;
    private BattleScreen levelData;
    private boolean dragging = false;
    private float threshold = 10f;
    private Vector2 dragStart = null;
    private TileNode selectedNode = null;
    private String logTag = "TiledAStarInputProcessor";

    public AStarInputProcessor(BattleScreen levelScreen, BattleScreen levelData) {
        this.levelScreen = levelScreen;
        this.levelData = levelData;
    }

    @Override
    public final boolean keyTyped(char character) {
        return true;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While a drag is in progress the press is reported handled without reading the players;
        // touchUp is the only shown place that clears this flag.
        if (dragging) {
            return true;
        }
        // With an empty players list the loop body never runs and the press is reported handled.
        for (Character node : levelData.players) {
            // node selection has no touch position to compare with, so the first node fails here
            throw new NullPointerException();
        }

        return true;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if (dragStart != null) {
            dragStart = null;
        }
        // This reset runs on every release, whether or not a drag began, so the next touchDown
        // starts from a clear state.
        selectedNode = null;
        dragging = false;
        return true;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return true;
    }

}
