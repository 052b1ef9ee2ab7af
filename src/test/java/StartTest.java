/*
 * Exercises the start screen, the key-to-bit mapping and Match's sprite animation helpers. Before
 * each test, Match is loaded and screen, menu row, menu mode and difficulty are set to 0, so the
 * menu tests start from the same place. The game tests drive frames through Frames.run. The
 * animation tests work on a bare int array from createSpriteForSet, read at index 5 for the
 * animation number and index 7 for the current frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.Test;

/** The start, the frame loop, input and the animation rules the jobs wait on. */
public class StartTest {
    @Before
    public void load() {
        Match.load();
        Match.screen = 0;
        Match.menuRow = 0;
        Match.menuMode = 0;
        Match.difficulty = 0;
    }

    @Test
    public void startScreenStartsAGameWithPitcherAndBatterAnimating() {
        Frames.run(Match.KEY_FIRE, 0);
        assertEquals(1, Match.screen);
        assertEquals(7, Match.phase);
        // Waiting timerLimit frames lets the pitcher reach animation 0, which the assertion calls
        // the windup.
        Frames.run(Match.timerLimit);
        assertEquals("the windup plays", 0, Match.pitcher.sprite[5]);
        Frames.run(5);
        assertTrue(Match.pitcher.sprite[7] > 0);
        Frames.run(5);
        assertTrue("the ball is let go", SoccerPlayer.ball.visible);
    }

    @Test
    public void startScreenChoosesModeAndLevel() {
        Frames.run(Match.KEY_RIGHT, 0);
        Frames.run(Match.KEY_DOWN, 0);
        Frames.run(Match.KEY_LEFT, 0);
        // 0x40 is the bit that keyBit gives for '5', as keysMapToTheirBits checks.
        Frames.run(0x40, 0);
        // Right, down, left, then that key must leave mode 5 and difficulty 3.
        assertEquals(5, Match.gameMode);
        assertEquals(3, Match.difficulty);
        assertFalse(Match.practiceMode);
    }

    @Test
    public void keysMapToTheirBits() {
        assertEquals(0x40, Match.keyBit('5', 0));
        assertEquals(0x2, Match.keyBit('0', 0));
        assertEquals(0x400, Match.keyBit('9', 0));
        // For the negative key codes, the game action passed as the second argument picks the bit.
        assertEquals(Match.KEY_UP, Match.keyBit(-1, Canvas.UP));
        assertEquals(Match.KEY_FIRE, Match.keyBit(-5, Canvas.FIRE));
        assertEquals(0, Match.keyBit('*', 0));
    }

    @Test
    public void oneShotAnimationIsDoneAfterItsLastTickAndHoldsIt() {
        int[] sprite = Match.createSpriteForSet(1, 0);
        Match.setAnimation(sprite, 0, false);
        for (int i = 0; i < 9; i++) {
            Match.tickSprite(sprite);
        }
        // After nine ticks, frame 9 shows but the animation is not yet done; the tenth tick marks
        // it done, and further ticks hold frame 9.
        assertEquals(9, sprite[7]);
        assertFalse(Match.isAnimationDone(sprite));
        Match.tickSprite(sprite);
        assertTrue(Match.isAnimationDone(sprite));
        Match.tickSprite(sprite);
        assertEquals(9, sprite[7]);
    }

    @Test
    public void framesAdvanceByTicksAndLoopingAnimationsWrap() {
        int[] sprite = Match.createSpriteForSet(2, 3);
        Match.playAnimation(sprite, 0);
        // Each frame lasts two ticks here: the first tick stays on frame 0, the second moves to 1,
        // and six more wrap back to 0.
        Match.tickSprite(sprite);
        assertEquals(0, sprite[7]);
        Match.tickSprite(sprite);
        assertEquals(1, sprite[7]);
        for (int i = 0; i < 6; i++) {
            Match.tickSprite(sprite);
        }
        assertEquals(0, sprite[7]);
        assertTrue(Match.isAnimationDone(sprite));
    }

    @Test
    public void minusOneKeepsTheCurrentAnimationRunning() {
        int[] sprite = Match.createSpriteForSet(1, 3);
        Match.playAnimation(sprite, 2);
        Match.tickSprite(sprite);
        // -1 leaves animation 2 and its frame 1 as they were.
        Match.playAnimation(sprite, -1);
        assertEquals(2, sprite[5]);
        assertEquals(1, sprite[7]);
    }
}
