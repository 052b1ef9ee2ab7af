/*
 * Drives whole matches with the user fielding, one key frame at a time through Frames.run, and
 * checks the outs and fielder moves that follow. Before each test, Match is loaded, its Random is
 * seeded with 4, a game starts and the sides switch. untilHit pitches until phase 3. toward steers
 * the controlled fielder at the ball. untilHitThat combines the two and plays out each unwanted
 * hit until a predicate on the ball or its landing spot holds. All state is static in Match, so
 * every test depends on that setup running first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;

/** The user fields when the computer bats, and the sides change. */
public class FieldingTest {
    @Before
    public void start() {
        Match.load();
        // Seeding after load and before newGame makes the same sequence of hits come up on every
        // run.
        Match.random = new Random(4);
        Match.newGame(0, 0, false, 0);
        Match.switchSides();
    }

    /** Pitches down the middle until the computer puts a ball in play, inning after inning. */
    static void untilHit() {
        // The 5000-frame bound makes a match that never reaches phase 3 fail on the assertion
        // below instead of hanging.
        for (int i = 0; i < 5000 && Match.phase != 3; i++) {
            // If the game has left screen 1, a new game is started so pitching can go on.
            if (Match.screen != 1) {
                Match.newGame(0, 0, false, 0);
            }
            // An inning change can hand the bat back to the user, so switching again keeps the
            // computer batting.
            if (Match.userBatting) {
                Match.switchSides();
            }
            // Fire is pressed only while phase is 48 or 21; every other frame passes no keys.
            Frames.run(Match.phase == 48 || Match.phase == 21 ? Match.KEY_FIRE : 0, 0);
        }
        assertEquals(3, Match.phase);
    }

    /** The key that runs the user's fielder, if he has no ball, toward it. */
    static int toward() {
        SoccerPlayer fielder = Match.players[Match.controlledIndex()];
        SoccerPlayer ball = SoccerPlayer.ball;
        // This returns 0, so no key is sent, when the controlled entry is the ball object itself
        // or already holds it.
        if (fielder == ball || fielder.hasBall) {
            return 0;
        }
        int dx = ball.posX - fielder.posX;
        int dy = ball.posY - fielder.posY;
        // The key follows the larger gap; e.g. dx=-300, dy=100 gives KEY_LEFT, and a tie such as
        // dx=dy=50 goes to the vertical branch and gives KEY_DOWN.
        return Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? Match.KEY_RIGHT : Match.KEY_LEFT) : (dy > 0 ? Match.KEY_DOWN : Match.KEY_UP);
    }

    /** Plays the computer's hits out until one that wanted accepts is on its way. */
    static void untilHitThat(BooleanSupplier wanted) {
        // Up to 30 hits are tried before the AssertionError below.
        for (int play = 0; play < 30; play++) {
            untilHit();
            if (wanted.getAsBoolean()) {
                return;
            }
            // An unwanted hit is played out for at most 600 frames, with the fielder chasing it as
            // both pressed and held key, until phase leaves 3.
            for (int i = 0; i < 600 && Match.phase == 3; i++) {
                Frames.run(toward(), toward());
            }
        }
        throw new AssertionError("no such hit");
    }

    @Test
    public void theUsersInfielderFieldsAGrounderAndThrowsTheBatterOutAtFirst() {
        // 0x101 is 257, so bits 0 and 8 of the ball's flags must both be set; together with a
        // distance under 120 and a controlled fielder at index 4 to 6, this picks a short hit to
        // one of those players.
        untilHitThat(() -> (SoccerPlayer.ball.flags & 0x101) == 257 && SoccerPlayer.ball.distance < 120 && Match.controlledIndex() >= 4
                && Match.controlledIndex() <= 6);
        SoccerPlayer user = Match.players[Match.controlledIndex()];
        int outs = Match.outs;
        // Counts frames in which the user holds the ball: the first presses fire, the next four
        // press right, and later ones press nothing.
        int throwing = 0;
        // The loop goes on while he has not yet had the ball or still holds it, so it stops right
        // after the throw.
        for (int i = 0; i < 400 && Match.phase == 3 && (throwing == 0 || user.hasBall); i++) {
            int keys = toward();
            if (user.hasBall) {
                throwing++;
                keys = throwing == 1 ? Match.KEY_FIRE : throwing < 6 ? Match.KEY_RIGHT : 0;
            }
            Frames.run(keys, keys);
        }
        assertTrue("he threw", throwing > 0 && !user.hasBall);
        // Frames with no keys let the throw and the play finish.
        for (int i = 0; i < 400 && Match.phase == 3; i++) {
            Frames.run(0, 0);
        }
        // Outs are compared modulo 3 because a third out may reset the count; e.g. outs=2 expects
        // 0.
        assertEquals("out at first", (outs + 1) % 3, Match.outs % 3);
    }

    @Test
    public void aDeepHitGoesToAnOutfielderTheUserMoves() {
        // Accepts only a landing spot short of wallLineY whose fieldZone is 127.
        untilHitThat(() -> SoccerPlayer.landY < Match.wallLineY() && Match.fieldZone(SoccerPlayer.landX, SoccerPlayer.landY) == 127);
        assertFalse(Match.ballOutOfPlay);
        SoccerPlayer fielder = Match.players[Match.controlledIndex()];
        assertTrue(fielder.kind >= 7);
        int x = fielder.posX;
        // Two frames holding left must be enough to change posX.
        Frames.run(Match.KEY_LEFT, Match.KEY_LEFT);
        Frames.run(Match.KEY_LEFT, Match.KEY_LEFT);
        assertTrue("he moves", fielder.posX != x);
    }

    @Test
    public void aCaughtFlyIsAnOut() {
        untilHitThat(() -> (SoccerPlayer.ball.flags & 0x101) == 257 && SoccerPlayer.ball.distance > 200
                && Match.fieldZone(SoccerPlayer.catchX, SoccerPlayer.catchY) == 127);
        // Takes the fielder nearest the catch point among indices 7 to 9 and places him on it, so
        // the catch needs no steering.
        SoccerPlayer fielder = Match.nearestFielder(SoccerPlayer.catchX, SoccerPlayer.catchY, 7, 9);
        fielder.posX = SoccerPlayer.catchX;
        fielder.posY = SoccerPlayer.catchY;
        int outs = Match.outs;
        for (int i = 0; i < 200 && !fielder.hasBall; i++) {
            Frames.run(0, 0);
        }
        assertTrue(fielder.hasBall);
        assertEquals(outs + 1, Match.outs);
        // Bit 0x2000 on trackedRunner is the flag this test reads as the batter leaving.
        assertTrue("the batter leaves", (Match.trackedRunner.flags & 0x2000) != 0);
    }

    @Test
    public void threeOutsWalkTheFieldersOffAndTheOtherTeamTakesTheField() {
        AtBatTest.untilReady(48);
        SoccerPlayer runner = AtBatTest.onBase(2);
        // Player 6 is given the ball and the selection, so a throw would be possible; the loop
        // below checks that none is made.
        Match.players[6].hasBall = true;
        Match.players[6].selected = true;
        Match.recordOut();
        Match.recordOut();
        Match.recordOut();
        // Three recordOut calls in a row must leave phase at 13.
        assertEquals(13, Match.phase);
        for (int i = 0; i < 400 && Match.phase != 14; i++) {
            // Fire and right are pressed every frame, trying for a throw, until phase becomes 14.
            Frames.run(Match.KEY_FIRE | Match.KEY_RIGHT, Match.KEY_RIGHT);
            assertFalse("no throw after the third out", SoccerPlayer.ball.inPlay);
            if (Match.phase == 8) {
                // Whenever phase is 8, the runner must be in state 7 or gone from his slot.
                assertTrue(runner.state == 7 || Match.players[runner.slot] == null);
            }
        }
        assertEquals(14, Match.phase);
        assertTrue(Match.userBatting);
        // Player 8 must stand within 512 of x=63488.
        assertTrue("the computer's fielders come from the left door", Math.abs(Match.players[8].posX - 63488) < 512);
        for (int i = 0; i < 600 && Match.phase == 14; i++) {
            Frames.run(0, 0);
        }
        assertEquals(7, Match.phase);
        for (int k = 1; k <= 9; k++) {
            int dx = Match.players[k].posX - Match.SPOTS[k - 1][0];
            int dy = Match.players[k].posY - Match.SPOTS[k - 1][1];
            // Each fielder k from 1 to 9 must end within 1536 on both axes of SPOTS[k-1]; fielders
            // 2, 4 and 6 are exempt.
            assertTrue("fielder " + k + " at his spot", Math.abs(dx) <= 1536 && Math.abs(dy) <= 1536 || k == 2 || k == 4 || k == 6);
        }
    }
}
