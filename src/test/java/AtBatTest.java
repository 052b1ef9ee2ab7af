/*
 * Drives whole at-bats through the frame loop and checks the ball-strike count, walks, strikeouts
 * and hit batters, first with the user batting and then, after Match.switchSides, with the user
 * pitching. Each test starts from Match.load and a new game whose Random has a fixed seed, so
 * every frame-driven run replays the same way. The untilCalled and untilReady helpers advance
 * Frames.run until the game reaches a given state, with frame caps so a stalled game fails an
 * assertion instead of hanging. Some tests skip the frame loop: they set the count and runners
 * directly, then call Match.pitchResult or Match.awardBase.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;

/** An at-bat in the pitch view, both ways round, and the count rules. */
public class AtBatTest {
    @Before
    public void start() {
        Match.load();
        Match.random = new Random(7);
        Match.newGame(0, 0, false, 0);
    }

    /**
     * Runs frames until the ball reaches state 12 or the phase becomes 11, at most 400 frames,
     * leaving the game right after the pitch has been judged.
     */
    static void untilCalled() {
        for (int i = 0; i < 400 && SoccerPlayer.ball.state != 12 && Match.phase != 11; i++) {
            Frames.run(0, 0);
        }
    }

    /**
     * Waits, for at most 600 frames, until the phase, the pitcher state 4 and the ball state 8 all
     * hold at once; the next pitch can then be thrown from that point.
     */
    static void untilReady(int phase) {
        for (int i = 0; i < 600 && (Match.phase != phase || Match.pitcher.state != 4 || SoccerPlayer.ball.state != 8); i++) {
            Frames.run(0, 0);
        }
    }

    /**
     * Shifting right by 7 divides by 128, so fixed-point coordinates are checked against the box
     * 67..108 by 124..176; for example a pitchEndX of 10240 gives 80, which is inside.
     */
    private static boolean inZone(int x, int y) {
        return x >> 7 >= 67 && x >> 7 <= 108 && y >> 7 >= 124 && y >> 7 <= 176;
    }

    @Test
    public void userTakesPitchesCalledByTheZoneUntilFourBallsWalkHim() {
        boolean walked = false;
        // Up to 60 pitches are allowed, and the loop ends as soon as a walk is seen.
        for (int pitch = 0; pitch < 60 && !walked; pitch++) {
            int balls = Match.balls;
            int strikes = Match.strikes;
            int order = Match.battingOrder[0];
            untilCalled();
            boolean strike = inZone(Match.pitchEndX, Match.pitchEndY);
            // If the same batter is still up, exactly one of balls or strikes went up by one; if
            // he has gone, a ball that did not hit him must have been ball four, and a strike must
            // have been strike three.
            if (Match.battingOrder[0] == order) {
                assertEquals(strike ? strikes + 1 : strikes, Match.strikes);
                assertEquals(strike ? balls : balls + 1, Match.balls);
            } else if (!strike && !Match.hitByPitch) {
                assertEquals(3, balls);
                assertEquals(11, Match.phase);
                walked = true;
            } else if (strike) {
                assertEquals(2, strikes);
            }
            untilReady(7);
        }
        assertTrue(walked);
        assertNotNull("the batter stands on first", Match.runnerOnBase(1, null));
        assertEquals(0, Match.balls);
    }

    @Test
    public void userPitchesFourFarOutsideAndTheComputerWalks() {
        Match.switchSides();
        untilReady(48);
        for (int pitch = 0; pitch < 4; pitch++) {
            assertEquals(pitch, Match.balls);
            // The first fire moves the game to phase 21; then 30 frames of left plus up push the
            // aim far out before the second fire throws.
            Frames.run(Match.KEY_FIRE, 0);
            assertEquals(21, Match.phase);
            for (int i = 0; i < 30; i++) {
                Frames.run(0, Match.KEY_LEFT | Match.KEY_UP);
            }
            Frames.run(Match.KEY_FIRE, 0);
            assertEquals(1, Match.phase);
            untilCalled();
            assertEquals("no swing at a pitch that far out", false, Match.batterCommitted);
            untilReady(48);
        }
        // The next batter for side 1 is now at order 1, so the walk ended the at-bat.
        assertEquals(1, Match.battingOrder[1]);
        assertNotNull(Match.runnerOnBase(1, null));
    }

    @Test
    public void theComputerBatterForeseesWhereAChangeUpCrosses() throws Exception {
        Match.switchSides();
        untilReady(48);
        // Three presses of down select pitch choice 3.
        for (int i = 0; i < 3; i++) {
            Frames.run(Match.KEY_DOWN, 0);
        }
        assertEquals(3, Match.pitchChoice);
        Frames.run(Match.KEY_FIRE, 0);
        // Aim and speed offset as at a fresh start: both carry over from earlier pitches.
        Match.aimX = 11264;
        Match.aimY = 19200;
        Match.pitchSpeedOffset = 0;
        for (int i = 0; i < 4; i++) {
            Frames.run(0, Match.KEY_LEFT | Match.KEY_DOWN);
        }
        Frames.run(Match.KEY_FIRE, 0);
        untilCalled();
        // Reflection reads the private pitch history and zone-cell lookup, so the test compares
        // the recorded cell with the cell where the ball actually ended.
        Field history = SoccerPlayer.class.getDeclaredField("pitchHistory");
        Method zoneCell = SoccerPlayer.class.getDeclaredMethod("zoneCell", int.class, int.class);
        history.setAccessible(true);
        zoneCell.setAccessible(true);
        byte crossed = (Byte) zoneCell.invoke(SoccerPlayer.ball, Match.pitchEndX, Match.pitchEndY);
        // The entry at historyIndex minus one is the one just written, and its low four bits hold
        // the cell.
        assertEquals(crossed, ((byte[]) history.get(null))[SoccerPlayer.historyIndex - 1] & 0xf);
    }

    @Test
    public void aSwingIsAStrikeAndStrikeThreeAnOut() {
        Match.batterCommitted = true;
        Match.strikes = 2;
        SoccerPlayer.zoneState = 2;
        // Two strikes plus a committed swing give result 1, which adds an out, clears the strikes
        // and brings up order 1.
        assertEquals(1, Match.pitchResult());
        assertEquals(1, Match.outs);
        assertEquals(0, Match.strikes);
        assertEquals(1, Match.battingOrder[0]);
    }

    @Test
    public void aWalkMovesOnlyForcedRunners() {
        SoccerPlayer first = onBase(1);
        SoccerPlayer third = onBase(3);
        Match.balls = 3;
        SoccerPlayer.zoneState = 2;
        Match.batterCommitted = false;
        // With 3 balls, no swing and zone state 2, result 2 is a walk: the runner on first is
        // forced to 2, and the runner on third stays in state 3 because no one forces him.
        assertEquals(2, Match.pitchResult());
        assertEquals(2, first.targetBase);
        assertEquals(1, first.state);
        assertEquals(3, third.state);
        // Frames run while phase 11 lasts, up to 300, so that the runners finish their moves.
        for (int i = 0; i < 300 && Match.phase == 11; i++) {
            Frames.run(0, 0);
        }
        assertEquals(first, Match.runnerOnBase(2, null));
        assertEquals(third, Match.runnerOnBase(3, null));
        assertNotNull(Match.runnerOnBase(1, null));
        assertEquals(0, Match.runs[0]);
    }

    @Test
    public void aWalkWithTheBasesLoadedScoresARun() {
        onBase(1);
        onBase(2);
        SoccerPlayer third = onBase(3);
        Match.awardBase();
        for (int i = 0; i < 300 && Match.phase == 11; i++) {
            Frames.run(0, 0);
        }
        assertEquals(1, Match.runs[0]);
        // Flag bit 0x2000 on the scoring runner is the test's sign that he is leaving the field.
        assertTrue("he leaves the field", (third.flags & 0x2000) != 0);
    }

    @Test
    public void aHitBatterTakesFirstAndTheNextBatterComesUp() {
        Match.strikes = 1;
        SoccerPlayer.ball.posX = 3000;
        for (int i = 0; i < 200 && Match.phase == 7; i++) {
            Frames.run(0, 0);
            // The ball's x is set back to 3000 whenever it is in state 0 with flags 2, so each
            // pitch is held on that line until the phase leaves 7.
            if (SoccerPlayer.ball.state == 0 && SoccerPlayer.ball.flags == 2) {
                SoccerPlayer.ball.posX = 3000;
            }
        }
        assertEquals(36, Match.phase);
        assertEquals(1, Match.battingOrder[0]);
        assertEquals(0, Match.strikes);
        untilReady(7);
        assertNotNull(Match.runnerOnBase(1, null));
    }

    /**
     * Places a runner on the given base: the values used are state 3 and flags 4, which the tests
     * treat as standing on the bag.
     */
    static SoccerPlayer onBase(int base) {
        SoccerPlayer runner = new SoccerPlayer(10, 0, 0, base, 0, true, true);
        runner.state = 3;
        runner.flags = 4;
        return runner;
    }
}
