/*
 * Checks two modes started through newGame with the Random seeded to 5. In mode 5, every ball put
 * in play must add exactly one to derbyHomers plus derbyOuts, and the round must end on screen 2
 * with DERBY_OUTS outs. In a practice game with type 6, 300 pitches must each carry state 6 while
 * the count stays zero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Before;
import org.junit.Test;

/** The home run derby and batting practice. */
public class ModesTest {
    @Before
    public void load() {
        Match.load();
        Match.random = new Random(5);
    }

    private static boolean onTime() {
        SoccerPlayer ball = SoccerPlayer.ball;
        // True only on the phase-7 frame where the ball's flags are 2 and pitchFrame equals
        // zoneStartFrame, which both tests use as the moment to swing.
        return Match.phase == 7 && ball.flags == 2 && SoccerPlayer.pitchFrame == SoccerPlayer.zoneStartFrame;
    }

    @Test
    public void derbySwingsCountHomersOrOutsUntilTheRoundEnds() {
        Match.newGame(5, 0, false, 0);
        int swings = 0;
        for (int i = 0; i < 20000 && Match.screen == 1; i++) {
            boolean swing = onTime();
            // The sum is read before the frame, so a ball put in play can be checked to add
            // exactly one.
            int counted = Match.derbyHomers + Match.derbyOuts;
            Frames.run(swing ? Match.KEY_FIRE : 0, 0);
            if (Match.phase == 3) {
                swings++;
                // Frames run until phase 7 returns, so the result has been counted before the
                // check.
                for (int j = 0; j < 500 && Match.phase != 7; j++) {
                    Frames.run(0, 0);
                }
                assertEquals("a homer or an out, counted once", counted + 1, Match.derbyHomers + Match.derbyOuts);
            }
        }
        assertEquals(2, Match.screen);
        assertEquals(Match.DERBY_OUTS, Match.derbyOuts);
        assertTrue(swings > Match.DERBY_OUTS && Match.derbyHomers > 0);
    }

    @Test
    public void practicePitchesComeWithTheChosenTypeAndNoCountThroughALongSession() {
        Match.newGame(0, 1, true, 6);
        int pitches = 0;
        // Swings at the first 8, then lets them pass until the pitcher is spent.
        for (int i = 0; i < 40000 && pitches < 300; i++) {
            // Each pitch is counted once, on its first frame, when flags is 2 and pitchFrame is 1.
            if (SoccerPlayer.ball.flags == 2 && SoccerPlayer.pitchFrame == 1) {
                assertEquals(6, SoccerPlayer.ball.state);
                pitches++;
            }
            Frames.run(pitches <= 8 && onTime() ? Match.KEY_FIRE : 0, 0);
            // Checked after every frame: balls, strikes and outs all stay 0.
            assertEquals(0, Match.balls + Match.strikes + Match.outs);
        }
        assertEquals(300, pitches);
    }
}
