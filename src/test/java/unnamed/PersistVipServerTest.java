package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

/**
 * At the main menu the VIP check asks the billing stand-in, which answers unpaid; a local VIP
 * bought more than 7 days ago is revoked, saved, and the anomaly notice is sent.
 */
class PersistVipServerTest {
    private static Path mail;
    private static GameApp game;

    @BeforeAll
    static void start() throws Exception {
        mail = PersistStandIns.mailSink();
        PersistStandIns.billing();
        game = ShellUi.start();
    }

    @Test
    void unpaidAnswerRevokesAVipOlderThanSevenDays() throws Exception {
        PlayerStats profile = GdxTestApp.run(() -> {
            PlayerStats p = MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA);
            p.flagged = true;
            p.skill1Power = PlayerStats.daysSince2020(CalendarDate.now().plusDays(-8));
            MainMenuScreen.saveProgress(p);
            game.getScreen().dispose();
            game.setScreen(new MainMenuScreen(game));
            return p;
        });
        ShellUi.await("revoked", 10, () -> !MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA).flagged);
        PersistStandIns.awaitMail(mail, "knightSasha" + profile.priceText + "数据异常通知");
    }
}
