package unnamed;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.Test;

class Dbg3dsTest {
    private final GameApp game = ShellUi.start();

    void p(BattleScreen bs, String tag) {
        GdxTestApp.run(() -> {
            Character p = bs.players.first();
            float[] pt = p.getPoints();
            System.out.println("DBG " + tag + " p1 " + pt[0] + "," + pt[1] + "," + pt[2] + " st " + p.getState() + " hp " + p.getHeight2()
                + " kills " + ShellUi.field(bs, "killsSinceLevelUp") + " lvl " + ShellUi.field(bs, "difficultyLevel") + " err " + ShellUi.field(bs, "errorMessage"));
            for (Character e : bs.enemies) System.out.println("DBG  e " + e.getClass().getSimpleName() + " " + e.getPoints()[0] + "," + e.getPoints()[1] + "," + e.getPoints()[2] + " hp " + e.getHeight2() + " st " + e.getState() + " dead " + e.isDead());
        });
    }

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
        GdxTestApp.frames(5);
        p(bs, "start");
        for (int k = 0; k < 3; k++) {
            GdxTestApp.run(() -> { Character e = bs.enemies.first(); e.setTransform(-3.2f, 0.7f, -1f); e.setHeight2(2); bs.players.first().setHeight2(100); });
            for (int i = 0; i < 10; i++) {
                GdxTestApp.press("z", 2);
                GdxTestApp.press("c", 1);
                if (i % 2 == 0) p(bs, "k" + k + "z" + i);
            }
            GdxTestApp.frames(40);
        }
    }
}
