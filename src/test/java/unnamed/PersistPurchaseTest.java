/*
 * Walks the purchase flow on PaymentScreen with mouse clicks. It then checks the saved
 * GODDESSPRINCESSSASHA profile, the HUD's VIP field and the notice mail.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mygdx.game.sasha.SGCharacter;
import jakarta.mail.internet.MimeMessage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

/**
 * On PaymentScreen the purchase button opens the pay code dialog, and "Paid" makes the
 * profile VIP from today, saves it, sends the notice to the mail stand-in, and the HUD shows VIP.
 */
class PersistPurchaseTest {
    private static Path mail;
    private static GameApp game;

    @BeforeAll
    static void start() throws Exception {
        // The mail sink starts first so Notifier.port points at it before any notice is sent.
        mail = PersistStandIns.mailSink();
        game = ShellUi.start();
    }

    @Test
    void paidSetsVipSavesAndNotifies() throws Exception {
        PlayerStats profile = GdxTestApp.run(() -> {
            PlayerStats p = MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA);
            game.setScreen(new PaymentScreen(game, p));
            return p;
        });
        // The profile starts as non-VIP, so the later true comes from the purchase.
        assertFalse(profile.flagged);
        ShellUi.click("Wechat Pay");
        ShellUi.click("Paid");
        // Polls the saved profile, not the in-memory one, until the VIP flag has been persisted.
        ShellUi.await("vip", 5, () -> MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA).flagged);
        assertTrue(profile.flagged);
        // skill1Power holds the VIP start day, counted as days since 2020; a purchase made today
        // stores today's count.
        assertEquals(PlayerStats.daysSince2020(CalendarDate.now()), GdxTestApp.run(
                () -> MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA).skill1Power));
        // Builds a HUD for the profile, with null for the parts this check doesn't need, and reads
        // its vip field.
        assertTrue((Boolean) ShellUi.field(GdxTestApp.run(
                () -> new PlayerHud(null, null, game.font, null, null, null, profile, false)), "vip"));
        MimeMessage notice = PersistStandIns.awaitMail(mail, "knightSasha" + profile.priceText + "数据通知");
        assertEquals("[" + profile.priceText + "]刚刚开通vip", notice.getContent().toString().trim());
    }
}
