/*
 * Covers play after the ball is hit while the user bats: ball flight, the fence and the stands,
 * fielding, runners, outs and scoring. Most tests put the ball in the air with flyFromHome, which
 * sets the velocities and calls Match.startFieldPlay, and then run frames until the phase moves
 * on. The end results are read from Match's shared static state: phase, runs, strikes, outs and
 * the players array. Other tests call the geometry and base-query helpers directly at fixed points
 * given as pixel values shifted left by 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Before;
import org.junit.Test;

/** The ball in play when the user bats: flight, walls, fielders, runners, outs and runs. */
public class FieldPlayTest {
    @Before
    public void start() {
        Match.load();
        Match.random = new Random(3);
        Match.newGame(0, 0, false, 0);
    }

    @Test
    public void aHitLandsIsFieldedAndTheBatterReachesBaseOrIsOut() {
        SoccerPlayer ball = SoccerPlayer.ball;
        for (int i = 0; i < 3000 && Match.phase != 3; i++) {
            // Fire is pressed only on the frame where the pitch frame equals the zone start frame
            // while the pitch is in flight, which makes the swing meet the ball; the loop stops
            // once the phase becomes 3.
            boolean onTime = Match.phase == 7 && ball.flags == 2 && SoccerPlayer.pitchFrame == SoccerPlayer.zoneStartFrame;
            Frames.run(onTime ? Match.KEY_FIRE : 0, 0);
        }
        assertEquals(3, Match.phase);
        SoccerPlayer hitter = Match.trackedRunner;
        int outs = Match.outs;
        boolean fielded = false;
        for (int i = 0; i < 1000 && Match.phase == 3; i++) {
            Frames.run(0, 0);
            // The flag remembers whether any frame in phase 3 had a fielder holding the ball.
            fielded |= Match.ballHolder() != null;
        }
        assertTrue("a fielder had the ball", fielded);
        // Safe means the hitter still holds his slot in players and stands in state 3 on base 1, 2
        // or 3; the other accepted result is exactly one added out.
        boolean safe = Match.players[hitter.slot] == hitter && hitter.base >= 1 && hitter.base <= 3 && hitter.state == 3;
        assertTrue("safe on base or out", safe || Match.outs == outs + 1);
    }

    /**
     * Starts field play as if the ball had just been hit from home: it sets the horizontal
     * velocities and the static vertical velocity, sets the ball flags to 257 and has the camera
     * follow the ball.
     */
    static void flyFromHome(int velX, int velY, int velZ) {
        SoccerPlayer ball = SoccerPlayer.ball;
        ball.velX = velX;
        ball.velY = velY;
        SoccerPlayer.velZ = velZ;
        ball.flags = 257;
        Match.cameraTarget = ball;
        Match.startFieldPlay();
    }

    @Test
    public void aBallOverTheFenceIsAHomeRunAndEveryoneScores() {
        SoccerPlayer runner = AtBatTest.onBase(2);
        // A ball hit straight up the middle, fast and high, clears the fence; phase 34 follows,
        // then play returns to phase 7.
        flyFromHome(0, -1500, 1400);
        for (int i = 0; i < 200 && Match.phase == 3; i++) {
            Frames.run(0, 0);
        }
        assertEquals(34, Match.phase);
        for (int i = 0; i < 1500 && Match.phase == 34; i++) {
            Frames.run(0, 0);
        }
        assertEquals(7, Match.phase);
        // Two runs come from the runner who was on second and the batter.
        assertEquals(2, Match.runs[0]);
        assertNull(Match.players[runner.slot]);
    }

    @Test
    public void aBallIntoTheStandsAlongTheLineIsAFoulStrike() {
        SoccerPlayer runner = AtBatTest.onBase(1);
        // A strong leftward velocity sends the ball into the stands; the result is one strike, the
        // same batter stays up and the runner returns to first.
        flyFromHome(-1600, -300, 900);
        for (int i = 0; i < 300 && Match.phase == 3; i++) {
            Frames.run(0, 0);
        }
        assertEquals(7, Match.phase);
        assertEquals(1, Match.strikes);
        assertEquals(0, Match.battingOrder[0]);
        assertSame("the runner is back on first", runner, Match.runnerOnBase(1, null));
    }

    @Test
    public void fieldZonesAndWalls() {
        // The shifted coordinates are pixels; for example (630, 20) is zone 0 with a negative
        // fence distance, (630, 300) is zone 127, and (100, 400) and (630, 460) are zone 1.
        assertEquals(0, Match.fieldZone(630 << 7, 20 << 7));
        assertEquals(127, Match.fieldZone(630 << 7, 300 << 7));
        assertEquals(1, Match.fieldZone(100 << 7, 400 << 7));
        assertEquals(1, Match.fieldZone(630 << 7, 460 << 7));
        assertTrue(Match.fenceDistance(630 << 7, 20 << 7) < 0);
        assertTrue(Match.innerWallDistance(630 << 7, 500 << 7) > 0);
        assertTrue(Match.innerWallDistance(100 << 7, 400 << 7) < 0);
        int[] normal = Match.wallNormal(700 << 7, 45 << 7);
        // The normal at (700, 45) has a y part above 120 and a negative x part.
        assertTrue("the fence's normal points into the field", normal[1] > 120 && normal[0] < 0);
    }

    @Test
    public void aRunScoresAndTheRunnerWalksOffThroughTheDoor() {
        SoccerPlayer runner = AtBatTest.onBase(3);
        // The runner count is set to 1 so that scoring this runner can be seen to bring it down to
        // 0.
        SoccerPlayer.runnerCount = 1;
        Match.scoreRun(runner, true);
        assertEquals(1, Match.runs[0]);
        assertEquals(0, SoccerPlayer.runnerCount);
        // Frames run until the runner's slot in players is cleared, up to 300.
        for (int i = 0; i < 300 && Match.players[runner.slot] != null; i++) {
            Frames.run(0, 0);
        }
        assertNull("removed at the dugout door", Match.players[runner.slot]);
    }

    @Test
    public void baseQueriesFollowTheRunners() {
        SoccerPlayer first = AtBatTest.onBase(1);
        SoccerPlayer second = AtBatTest.onBase(2);
        // Before the ball is in play the batter at the plate forces the runner on first; after
        // setPhase(3) and before a hitter exists, first is forced nowhere.
        assertEquals("the batter at the plate forces first", 2, first.forcedBase());
        assertEquals(3, second.forcedBase());
        Match.setPhase(3);
        assertEquals(0, first.forcedBase());
        // At 80640 and 57600, that is pixels 630 and 450, this player is the hitter the queries
        // below take into account.
        SoccerPlayer hitter = new SoccerPlayer(10, 80640, 57600, 0, 0, true, true);
        assertEquals(3, second.forcedBase());
        assertEquals(2, Match.runnersBehind(second));
        assertEquals(1, Match.countAtBase(1, false));
        // Passing true counts two at first base, against one without it.
        assertEquals(2, Match.countAtBase(1, true));
        assertSame(second, Match.activeRunner());
        assertEquals(2, Match.leadBase());
        assertEquals(3, Match.fielderAtBase(1));
        assertTrue(Match.isBaseFree(2, first));
        assertTrue("the batter runs to first", !Match.isBaseFree(1, first));
        // 108288 is 846 shifted left by 7, the x that the first-base runner is snapped to below.
        assertSame(first, Match.runnerNear(108288, 48256));
    }

    @Test
    public void theUserSendsARunnerWithHisKeyAndBackAgain() {
        SoccerPlayer runner = AtBatTest.onBase(1);
        flyFromHome(0, -1200, 1500);
        // Two frames after the hit the runner on first has key 2 assigned to him.
        Frames.run(2);
        assertEquals(2, runner.advanceKey);
        Frames.run(0x8, 0);
        assertEquals(2, runner.targetBase);
        assertEquals(2, runner.state);
        Frames.run(3);
        // After three more frames, up sends him back to first.
        Frames.run(Match.KEY_UP, 0);
        assertEquals("a second press sends him back", 1, runner.targetBase);
    }

    @Test
    public void keyThreeSendsARunnerToStealBetweenPitches() {
        SoccerPlayer runner = AtBatTest.onBase(1);
        // Between pitches, input 0x10 followed by one frame starts the runner from first toward
        // second.
        Frames.run(0x10, 0);
        Frames.run(1);
        assertEquals(2, runner.targetBase);
        assertEquals(2, runner.state);
        for (int i = 0; i < 200 && runner.state != 3; i++) {
            Frames.run(0, 0);
        }
        assertSame(runner, Match.runnerOnBase(2, null));
    }

    @Test
    public void aRunnerTurnedBackNextToHisBagReachesIt() {
        SoccerPlayer runner = AtBatTest.onBase(1);
        flyFromHome(0, -1200, 1500);
        // Adding 256 moves him 2 pixels off first base while he heads back to it.
        runner.posX += 256;
        runner.targetBase = 1;
        runner.state = 1;
        Frames.run(3);
        assertEquals(3, runner.state);
        // Within three frames he is on the bag, with x snapped to exactly 108288.
        assertEquals(108288, runner.posX);
    }

    @Test
    public void theComputersRunnersGoRoundOnItsHomeRun() {
        Match.switchSides();
        AtBatTest.untilReady(48);
        AtBatTest.onBase(1);
        flyFromHome(0, -1500, 1400);
        // With the sides switched, frames run until phase 48 returns, and both the runner and the
        // batter count for side 1.
        for (int i = 0; i < 1500 && Match.phase != 48; i++) {
            Frames.run(0, 0);
        }
        assertEquals(2, Match.runs[1]);
    }
}
