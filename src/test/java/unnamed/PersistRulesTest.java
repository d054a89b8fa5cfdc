/*
 * Calls the logic under backup, purchase and the VIP check directly, with no GUI. The VIP grace is
 * tested by feeding a canned unpaid answer straight to VipSyncResponseListener, so no server is
 * involved; the other checks call AppUtil and CalendarDate helpers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.net.HttpStatus;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The rules under backup, purchase and the VIP check: the 7-day grace of a local VIP the server
 * does not list, the project root that holds the backups, and the text and dates that the HUDs,
 * logs and VIP dates are made of.
 */
class PersistRulesTest {
    private static Path mail;

    @BeforeAll
    static void start() throws Exception {
        mail = PersistStandIns.mailSink();
        // A headless application gives the code under test the Gdx globals without a window.
        new HeadlessApplication(new ApplicationAdapter() {
        });
    }

    /** The billing server's answer "unpaid": a list naming no user. */
    private static Net.HttpResponse unpaid() {
        return new Net.HttpResponse() {
            public byte[] getResult() {
                return getResultAsString().getBytes(StandardCharsets.UTF_8);
            }

            public String getResultAsString() {
                return "|";
            }

            public InputStream getResultAsStream() {
                return new ByteArrayInputStream(getResult());
            }

            public HttpStatus getStatus() {
                return new HttpStatus(200);
            }

            public String getHeader(String name) {
                return null;
            }

            public Map<String, List<String>> getHeaders() {
                return Map.of();
            }
        };
    }

    /**
     * Saves ALICE as a VIP whose start day is daysAgo before today, then hands the unpaid answer
     * to the listener. The callback fails the test if access is granted. Returns whether the VIP
     * flag survived.
     */
    private static boolean vipAfterUnpaid(int daysAgo) {
        PlayerStats profile = MainMenuScreen.createProfile(SGCharacter.ALICE);
        profile.flagged = true;
        profile.skill1Power = PlayerStats.daysSince2020(CalendarDate.now().plusDays(-daysAgo));
        MainMenuScreen.saveProgress(profile);
        new VipSyncResponseListener(profile, granted -> fail("granted")).handleHttpResponse(unpaid());
        // The in-memory flag must match the saved one, so both a kept VIP and a revoked VIP are
        // persisted.
        assertEquals(profile.flagged, MainMenuScreen.createProfile(SGCharacter.ALICE).flagged);
        return profile.flagged;
    }

    @Test
    void unlistedVipIsKeptForSevenDaysThenRevoked() throws Exception {
        // Six days is within the grace and eight is past it, so the cutoff lies between them;
        // exactly seven is not tested.
        assertTrue(vipAfterUnpaid(6));
        assertFalse(vipAfterUnpaid(8));
        PlayerStats profile = MainMenuScreen.createProfile(SGCharacter.ALICE);
        // The revocation at eight days must send the anomaly notice; here the subject is matched
        // with an underscore after "knightSasha".
        PersistStandIns.awaitMail(mail, "knightSasha_" + profile.priceText + "数据异常通知");
    }

    @Test
    void projectRootKeepsAnAbsoluteUnixPath() {
        // getProjectRoot must strip the trailing target/classes from an absolute path, leaving the
        // path up to the project folder.
        System.setProperty("user.dir", "/srv/game/target/classes");
        assertEquals("/srv/game", AppUtil.getProjectRoot());
    }

    @Test
    void textAndDatesKeepWhatTheyAreGiven() {
        // Backslashes in the argument must come through unchanged when it replaces {0}.
        assertEquals("file C:\\game\\ not found", AppUtil.formatTemplate("file {0} not found", "C:\\game\\"));
        // Run on a separate thread with a 5 s limit, so a loop that never ends on infinity fails
        // the test instead of hanging it.
        assertEquals("Infinity", assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> AppUtil.toScientific(Double.POSITIVE_INFINITY)));
        HashSet<CalendarDate> dates = new HashSet<>();
        // A date built by adding seven days must equal the date built directly for that day and
        // hash the same, or the HashSet lookup would miss it.
        dates.add(new CalendarDate(2020, 1, 1, 0, 0, 0).plusDays(7));
        assertTrue(dates.contains(new CalendarDate(2020, 1, 8, 0, 0, 0)));
    }
}
