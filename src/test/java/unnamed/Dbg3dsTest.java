package unnamed;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.Test;

class Dbg3dsTest {
    private final GameApp game = ShellUi.start();

    @Test
    void dbg() throws Exception {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new TutorialScreen(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        GdxTestApp.frames(3);
        ShellUi.click("enter the 3d game");
        ShellUi.await("3D battle", 60, () -> game.getScreen() instanceof BattleScreen);
        BattleScreen bs = (BattleScreen) game.getScreen();
        for (int i = 0; i < 14; i++) {
            GdxTestApp.frames(5);
            if (i == 3) new ProcessBuilder("import", "-window", "root", "/tmp/3ds/shot0.png").inheritIO().start().waitFor();
            if (i == 1) new ProcessBuilder("xdotool", "keydown", "Right").start().waitFor();
            if (i == 5) new ProcessBuilder("xdotool", "keyup", "Right").start().waitFor();
            if (i == 6) new ProcessBuilder("xdotool", "key", "x").start().waitFor();
            GdxTestApp.run(() -> {
                Character p = bs.players.first();
                float[] pt = p.getPoints();
                float[] v = p.getVelocity();
                System.out.println("DBG p1 " + pt[0] + "," + pt[1] + "," + pt[2] + " v " + v[0] + "," + v[1] + "," + v[2] + " st " + p.getState()
                    + " hp " + p.getHeight2() + " air " + p.isEnabled() + " enemies " + bs.enemies.size + " right " + com.badlogic.gdx.Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.RIGHT)
                    + " err " + ShellUi.field(bs, "errorMessage"));
                for (Character e : bs.enemies) System.out.println("DBG  e " + e.getClass().getSimpleName() + " " + e.getPoints()[0] + "," + e.getPoints()[1] + "," + e.getPoints()[2] + " hp " + e.getHeight2() + " st " + e.getState() + " dead " + e.isDead());
            });
        }
        new ProcessBuilder("import", "-window", "root", "/tmp/3ds/shot1.png").inheritIO().start().waitFor();
    }
}
