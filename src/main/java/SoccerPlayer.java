/*
 * Simulates the actors of a baseball match on a fixed-point field in one class, where kind picks
 * the role: 0 is the ball, 1-9 are fielders, 10 is a runner (held in player slots 10-13), 14 is
 * the batter and 15 is the pitcher. update() advances an actor by one frame, branching on kind and
 * then on state and flags. draw() places the sprite relative to Match.cameraX/cameraY. Positions
 * carry seven fraction bits (>> 7 gives pixels), angles run 512 to a turn through a quarter-wave
 * table, and the one ball is shared through statics such as ball, height, velZ, catchX/catchY and
 * hitNormal. Pitches run startPitch then advancePitch, hits run hitBall then applyLaunch and
 * simulateFlight, and throws go through throwToBase or throwAt into releaseThrow, which gives the
 * ball state 10.
 */
import javax.microedition.lcdui.Graphics;

public final class SoccerPlayer {
    /**
     * Branch trace, rebuilt by resetBits at the start of each update(). bits[0] keeps the highest
     * word index written, and words 1-4 each pack eight four-bit values, one per step number.
     */
    private int[] bits;
    private static boolean traceEnabled = false;
    /**
     * Quarter-wave sine table filled by loadSinTable. sin and cos index it from 0 to 128, so it
     * must hold at least 129 entries and be loaded before any angle math runs.
     */
    private static int[] sinTable;
    /**
     * Role selector read by the constructor, update, draw, setSpeedToward and dugoutSide: 0 ball,
     * 1-9 fielders, 10 runner, 14 batter, 15 pitcher. An actor of kind 17 is never added to Match.
     */
    int kind;
    /**
     * Index in Match.players. It equals kind except for runners, which take the first empty index
     * from 10 to 13; Match.baseRunners stores these values.
     */
    int slot;
    /**
     * Position in field units with seven fraction bits, so posX >> 7 is a pixel column before the
     * camera offset is subtracted. Example: 80640 >> 7 = 630.
     */
    int posX;
    int posY;
    /**
     * Ball height above ground. It is static because only the ball flies. velZ is added to it each
     * frame, and throws start at 2560.
     */
    static int height;
    int velX;
    int velY;
    /**
     * Vertical speed of the ball; the flight code subtracts 50 per frame as gravity before adding
     * it to height.
     */
    static int velZ;
    /**
     * Destination used by setSpeedToward. moveTo, startRun and the pitch code set it, and for the
     * ball simulateFlight leaves the landing point here.
     */
    int targetX;
    int targetY;
    /**
     * Pitch aim given as a height: the aimed screen row is 26880 minus this value, so a row at top
     * is stored as 26880 - top.
     */
    private static int targetHeight;
    /**
     * Second leg queued by setNextTarget. While flag 0x100000 is set, updateAi calls moveTo with
     * it as soon as the first leg runs out.
     */
    private int nextTargetX;
    private int nextTargetY;
    /**
     * First simulated point where the ball is falling at or under height 2133, or the landing
     * point if it never does; fielders run here for fly balls.
     */
    static int catchX;
    static int catchY;
    /**
     * Where the simulated flight meets a wall or the ground; assignFielders and the landing-zone
     * checks read it.
     */
    static int landX;
    static int landY;
    /**
     * Screen row of the pitched ball, posY minus height. The strike-zone tests, zoneCell and the
     * pitch-view drawing use it instead of posY.
     */
    private static int shadowY;
    /**
     * Random moves for pitch type 6: entry 0 pushes velX one way, 1 the other, and 2 leaves it.
     * startPitch refills the table for that type, and the constructor zeroes it.
     */
    private static short[] wobble = new short[20];
    private static int wobbleIndex;
    /**
     * Frame window in which a swing counts as on time. startPitch finds it with a Y-only replay
     * and then moves it 5 and 3 frames earlier; updateTimingMessage compares pitchFrame against
     * it.
     */
    static int zoneStartFrame;
    static int zoneEndFrame;
    static int pitchFrame;
    /**
     * Text shown after a swing, or null when the swing fell inside the window.
     */
    static String timingMessage;
    /**
     * Batter swing progress. resetBatter sets it to 0 and a swing press sets it to 1. hitBall adds
     * bonus power only from 15 up, and the contact test uses the side rule only above 3.
     */
    private static int swingState;
    /**
     * Base picked while the user aims a throw: 1 for the right keys, 2 up, 3 left and 4 otherwise.
     */
    private static int throwBase;
    /**
     * Launch velocity that hitBall saves just before it replaces velX and velY.
     */
    static int lastVelX;
    static int lastVelY;
    static int lastVelZ;
    /**
     * Per-frame pitch acceleration set by startPitch, so a pitch starts slow and gains speed;
     * pitch type 3 halves it at mid-flight.
     */
    private static int accelX;
    private static int accelY;
    private static int accelZ;
    /**
     * Amount added each frame to one velocity component of a breaking pitch. Its sign is flipped
     * after setup so the break swings across.
     */
    private static int breakStep;
    /**
     * Ball scale times 128. setSize stores size << 7, and advancePitch grows it by spinStep,
     * switching the ball frame at 640, 768 and 1024.
     */
    private int spriteSize;
    /**
     * Last measured distance, in units that depend on the writer: setSpeedToward leaves scaled
     * tile units, simulateFlight tiles from launch to landing, and updatePathProgress field units
     * shifted left by 7.
     */
    int distance;
    /**
     * Frames left in the current move or flight. setSpeedToward sets it, moveTo adds 6 for the
     * speed ramp, and the ball's flight code lets it run negative.
     */
    private int framesLeft;
    /**
     * Speed ramp counter: a step moves velocity * accelFrame / 13 until the counter reaches 13,
     * and full speed after that. beginOut reuses it as a five-frame countdown.
     */
    int accelFrame;
    /**
     * Sub-state whose meaning depends on kind: pitch types 0-7 and flight states 8-13 for the
     * ball, movement states 0-7 for fielders, and run states 1-8 for runners.
     */
    int state;
    /**
     * Bit set read per kind. For the ball: 1 is an airborne hit and 0x100 a live batted ball (257
     * is both); 8/16/32/64/2048 mean thrown to base 1/2/3/4/5; 128 thrown to a point; 2 caught in
     * the air; 4 picked up.
     */
    int flags;
    /**
     * A runner's current base and next base, 1 to 4. Base 4 with targetBase 1 is the batter
     * leaving for base 1, and reaching base 4 as a target scores.
     */
    int base;
    int targetBase;
    /**
     * Fielder control mode read by update: 1 moves with keys, 2 aims and throws, 3 plays a dive or
     * brace. Runners use it as a counter: beginRun sets 30, and startRun skips the ramp only below
     * 30.
     */
    int mode;
    /**
     * Keypad-style facing around 5: 2 up, 8 down, 4 left, 6 right, and the corners for diagonals.
     * resetStance and leap turn it into frames and speeds; the batter stores its swing type here.
     */
    int direction;
    /**
     * For runners, leg progress at 128 per base, so exactly 128/256/384/512 means standing on base
     * 1-4 (see reachedBase). The batted ball keeps its launch power here, fielders get a random
     * 0-5 on each catch, and beginOut saves velX here.
     */
    int progress;
    /**
     * A runner's advance key code, base << 1 (8 instead of 6 at base 3), matched against key bits
     * 8, 0x20 and 0x200. beginOut saves velY here.
     */
    int advanceKey;
    /**
     * Keeps the mid-flight halving of pitch type 3 to once per pitch.
     */
    private boolean breakApplied;
    boolean visible;
    boolean inPlay;
    boolean selected;
    boolean hasBall;
    /**
     * Sprite record owned by Match. Index 5 is the current animation, 7 its frame, 2 and 3 the
     * screen position, and 13 a frame used for ball and marker size.
     */
    int[] sprite;
    /**
     * Strike-zone call for the current pitch, made once when it reaches row 26880: 0 undecided, 1
     * in the zone, 2 outside.
     */
    static int zoneState = 0;
    /**
     * Kind of the fielder who released the current throw, or -1. The catch scan skips that
     * fielder, and any value above 0 applies the half-distance catch rule.
     */
    private static int throwerIndex = -1;
    /**
     * Runners on the field. The runner constructor adds one, and tagOut removes one without going
     * below 0.
     */
    static int runnerCount;
    /**
     * Per-frame growth of spriteSize, 768 / flight frames, so a pitch grows by about 768 from
     * release to the plate.
     */
    private static int spinStep;
    static int pitchSpeed;
    /**
     * Batted-ball direction and climb in 512-per-turn units. hitAngle above 0 sets hitToRight, and
     * a hitElevation of 128 or more reverses the Y direction of the hit.
     */
    private static int hitAngle;
    private static int hitElevation;
    /**
     * Frame countdown for pitch breaks, starting at half the flight; for the return throw it is
     * the delay before the ball leaves.
     */
    private static int breakCounter;
    private static int breakStrength;
    /**
     * Hit power boost in 1/128 steps, earned by a repeating pattern of pitch types; hitBall adds
     * progress * powerBonus >> 7.
     */
    private static int powerBonus;
    /**
     * Percent chances that the computer batter swings at and connects with the current pitch, set
     * by startPitch's replay.
     */
    private static int swingChance;
    private static int contactChance;
    /**
     * Recent pitch log. Each byte holds the zone cell in the low nibble, 0x10 when the pitch
     * crossed one of the three inner rings, and the pitch type minus 1 in bits 5-6. It keeps five
     * entries and shifts when full.
     */
    static int historyIndex;
    private static byte[] pitchHistory = new byte[5];
    /**
     * Frames a fielder holding the ball has stood on a base since the last catch. runStep uses
     * min(5, count) out of 5 as the chance that a runner arriving there is out.
     */
    private static int baseHoldCount;
    /**
     * Frames until the selected fielder may leap again. It is set to 30 when a dive or brace ends
     * and lowered on each update of the selected fielder.
     */
    static int cooldown;
    /**
     * Set when the batted ball first touches ground or a wall; updateControlledRunner scores a run
     * at base 4 only after that.
     */
    static boolean ballLanded;
    static boolean hitToRight;
    /**
     * Throw strength in 1/128 units, 64 at rest. draw adds 11 per frame while the throw keys stay
     * held, and 128 or more throws at full throwSpeed.
     */
    static int throwPower = 64;
    /**
     * The one ball actor, shared by every player for chasing, catching and throwing.
     */
    static SoccerPlayer ball;
    /**
     * Normal of the batted ball's ground path, length 128 (seven fraction bits). dot(hitNormal,
     * offset) gives the signed sideways distance from that path.
     */
    private static int[] hitNormal = new int[2];
    /**
     * Slot of a runner who just reached a held base safely; the next tag scan skips it once.
     */
    private static int skipSlot = -1;
    private int powerStat;
    private int contactStat;
    /**
     * Run speed per frame, 300 + 4 * rating; diagonalSpeed is speed * 181 >> 8, about speed / sqrt
     * 2.
     */
    int speed;
    int stealChance;
    private int diagonalSpeed;
    /**
     * Throw speed, 990 + 35 * arm rating; for example, rating 10 gives 1340.
     */
    int throwSpeed;
    int rosterIndex;
    int lineupIndex;
    int handedness;
    int specialStat;
    /**
     * Fielder kind that a relay throw is aimed at. During live play the pass-by check lets only
     * this fielder catch, or anyone when the value is -1.
     */
    public static int relayTarget;

    // Records which branch ran, four bits per step.
    private void markStep(int val, int step) {
        // idx 1-4 picks the word (eight steps per word) and shift picks the nibble; for example,
        // step 14 goes to bits[2] at shift 24. Steps above 28 are dropped, and a repeated step ORs
        // its values together.
        int idx = 1 + step / 8;
        int shift = (step % 8) * 4;
        if (step > 28) return;
        bits[idx] |= (val << shift);
        bits[0] = Math.max(idx, bits[0]);
    }

    /**
     * Gives each update() a fresh, all-zero trace.
     */
    private void resetBits() {
        bits = new int[5];
    }

    /**
     * Sine for a 512-step turn. The angle is wrapped to 0-511 and folded into the first quarter,
     * so angle 200 reads sinTable[56] and 300 returns -sinTable[44].
     */
    private static int sin(int angle) {
        angle &= 511;
        if (angle < 128) {
            return sinTable[angle];
        }
        if (angle < 256) {
            return sinTable[256 - angle];
        }
        if (angle < 384) {
            return -sinTable[angle - 256];
        }
        return -sinTable[512 - angle];
    }

    /**
     * Cosine from the same table, reading sinTable[128 - a] in the first quarter: cos(0) is
     * sinTable[128] and cos(150) is -sinTable[22].
     */
    private static int cos(int angle) {
        angle &= 511;
        if (angle < 128) {
            return sinTable[128 - angle];
        }
        if (angle < 256) {
            return -sinTable[angle - 128];
        }
        if (angle < 384) {
            return -sinTable[384 - angle];
        }
        return sinTable[angle - 384];
    }

    /**
     * Each four bytes become one table entry through Match.readInt, so a table of n entries needs
     * 4n bytes.
     */
    static void loadSinTable(byte[] bytes) {
        sinTable = new int[bytes.length / 4];
        for (int i = 0; i < bytes.length; i += 4) {
            sinTable[i >> 2] = Match.readInt(bytes, i);
        }
    }

    private static void subtract(int[] vector, int[] amount) {
        vector[0] -= amount[0];
        vector[1] -= amount[1];
    }

    /**
     * Dot product in seven-bit fixed point: each product is shifted right by 7, so against a
     * length-128 unit vector the result is the plain projection length. Example: (128, 0)·(640,
     * 300) = 640.
     */
    private static int dot(int[] a, int[] b) {
        return (int) ((long) a[0] * b[0] >> 7) + (int) ((long) a[1] * b[1] >> 7);
    }

    private static void scale(int factor, int[] vector) {
        // Scales both components by factor/128, so factor = 128 leaves the vector unchanged.
        vector[0] = (int) ((long) vector[0] * factor >> 7);
        vector[1] = (int) ((long) vector[1] * factor >> 7);
    }

    /**
     * AI step for a fielder that the user does not control, chosen by state: 0 idle, 2 running to
     * targetX/targetY, 3 standing and choosing a job, 4 throwing, 5 waiting for a catch, 6 stopped
     * at a wall. atBase is the caller's baseAt(). Movement ends by falling back to state 3 with
     * flags 16.
     */
    private void updateAi(int atBase) {
        stateSwitch: switch (state) {
            case 0:
                markStep(6, 14);
                // Outside phases 13 and 14 an idle fielder just holds stance 8 (12 for kind 2 or
                // in phase 34). Inside them it plays animation 48 once and then faces players[1].
                if (Match.phase != 13 && Match.phase != 14) {
                    if (sprite[5] != 8) {
                        markStep(5, 15);
                        if (kind != 2 && Match.phase != 34) {
                            Match.setAnimation(sprite, 8, false);
                            return;
                        }
                        Match.setAnimation(sprite, 12, false);
                        return;
                    }
                    markStep(6, 15);
                    break;
                }
                if (sprite[5] == 48) {
                    if (Match.isAnimationDone(sprite)) {
                        markStep(1, 15);
                        Match.playAnimation(sprite, directionFrame(Match.players[1].posX - posX, Match.players[1].posY - posY, 8));
                        return;
                    }
                    markStep(2, 15);
                    return;
                }
                if (sprite[5] < 8) {
                    markStep(3, 15);
                    Match.setAnimation(sprite, 48, false);
                    return;
                }
                markStep(4, 15);
                return;
            case 2:
                markStep(1, 14);
                // Holding the ball while on an intercept or chase run (0x400 or 0x80) ends the
                // run, and state 3 then decides the throw.
                if ((flags & 0x480) != 0 && hasBall) {
                    markStep(1, 15);
                    flags = 16;
                    state = 3;
                    return;
                }
                // Chasing a grounded ball: kind 1 may give up when the ball is behind it;
                // otherwise the chase point is refreshed each frame, 1066 units past the ball in
                // Y.
                if ((ball.flags & 1) == 0 && (flags & 0x80) != 0) {
                    if (kind == 1 && (ball.flags & 0x200) == 0 && Match.batter.sprite[5] != 2 && retreatIfBallBehind()) {
                        markStep(2, 15);
                        returnToPosition();
                    } else {
                        markStep(3, 15);
                        moveTo(ball.posX, ball.posY + 1066);
                        flags = 128;
                    }
                } else if (hasBall && (flags & 0x100) != 0) {
                    if (Match.fielderAtBase(this.targetBase) > 0) {
                        SoccerPlayer runner;
                        if ((runner = Match.runnerOnBase(this.targetBase, null)) == null) {
                            // With no runner there, it throws when the remaining run is longer
                            // than the throw, estimated as distance / throwSpeed + 5 frames; for
                            // example, 12800 units at throwSpeed 1340 gives 14 frames.
                            distance = isqrt((this.targetX - posX) * (this.targetX - posX) + (targetY - posY) * (targetY - posY));
                            if (framesLeft > distance / throwSpeed + 5) {
                                markStep(4, 15);
                                throwAt(this.targetX, targetY);
                            } else {
                                markStep(5, 15);
                            }
                        } else if (runner.velX > 0 && velX > 0 || runner.velX < 0 && velX < 0) {
                            if (runner.framesLeft < 16 + progress && atBase != runner.targetBase) {
                                markStep(6, 15);
                                throwAt(this.targetX, targetY);
                            } else {
                                int lead;
                                if ((lead = Match.leadBase()) > runner.base + 1) {
                                    markStep(7, 15);
                                    throwToBase(lead);
                                } else {
                                    markStep(8, 15);
                                }
                            }
                        } else if ((flags & 0x40000) != 0) {
                            markStep(9, 15);
                            throwToBase(this.targetBase);
                        } else {
                            markStep(10, 15);
                        }
                    } else {
                        markStep(11, 15);
                    }
                } else {
                    markStep(12, 15);
                }
                // One frame of movement. The first 12 frames ramp speed as velocity * accelFrame /
                // 13 (velX 260 gives 20, 40, ... 240), then full speed is used. A held ball moves
                // by the same step.
                if (framesLeft-- > 0) {
                    int stepX;
                    int stepY;
                    if (++accelFrame < 13) {
                        stepX = velX * accelFrame / 13;
                        stepY = velY * accelFrame / 13;
                    } else {
                        stepX = velX;
                        stepY = velY;
                    }
                    posX += stepX;
                    posY += stepY;
                    if (hasBall) {
                        markStep(1, 16);
                        ball.posX += stepX;
                        ball.posY += stepY;
                    } else {
                        markStep(2, 16);
                    }
                    // Outside autoPlay a fielder may not enter the wall band: the step is undone
                    // and the run ends where the fielder stands.
                    if (!Match.autoPlay && hitsWall()) {
                        framesLeft = 0;
                        posX -= stepX;
                        posY -= stepY;
                        this.targetX = posX;
                        targetY = posY;
                        if (hasBall) {
                            markStep(1, 17);
                            // The held ball is pulled back by the same step as the player.
                            ball.posX -= stepX;
                            ball.posY -= stepY;
                        } else {
                            // A loose ball at rest next to the wall counts as picked up.
                            if (ball.inPlay && ball.velX == 0 && ball.velY == 0) {
                                markStep(2, 17);
                                catchBall();
                                state = 3;
                                flags = 16;
                                if (Match.phase == 34) {
                                    state = 0;
                                    Match.playAnimation(sprite, 12);
                                    direction = 2;
                                    selected = false;
                                    return;
                                }
                                break;
                            }
                            markStep(3, 17);
                        }
                        // Otherwise the fielder waits by the wall in state 6 with flag 2048.
                        resetStance();
                        state = 6;
                        flags = 2048;
                    } else {
                        markStep(4, 17);
                    }
                    // During an intercept without the ball, once the ball has passed to a smaller
                    // Y than the target, the fielder switches to chasing it.
                    if ((flags & 0x400) != 0 && !hasBall) {
                        if (ball.posY < targetY) {
                            markStep(1, 18);
                            Match.resetCursor();
                            moveTo(ball.posX, ball.posY);
                            flags = 128;
                            return;
                        }
                        markStep(2, 18);
                        return;
                    }
                    markStep(3, 18);
                    return;
                }
                // On arrival, a queued second leg from setNextTarget starts at once.
                if ((flags & 0x100000) != 0) {
                    markStep(5, 17);
                    moveTo(nextTargetX, nextTargetY);
                    return;
                }
                markStep(6, 17);
                // In phase 8 an arrived fielder leaves the field view.
                if (Match.phase == 8) {
                    markStep(1, 18);
                    inPlay = false;
                    visible = false;
                    return;
                }
                // A dive (0x1000) keeps the fielder still until its animation finishes.
                if ((flags & 0x1000) != 0 && !Match.isAnimationDone(sprite)) {
                    markStep(2, 18);
                    return;
                }
                resetStance();
                // Arrived at a chase point without the ball: a grounded ball is chased again. An
                // airborne ball is awaited facing it in state 5, unless kind is not 2 and the ball
                // went behind the fielder, which then retreats.
                if ((flags & 0x80) != 0 && !hasBall) {
                    if ((ball.flags & 1) == 0) {
                        markStep(3, 18);
                        Match.resetCursor();
                        moveTo(ball.posX, ball.posY);
                        flags = 128;
                        return;
                    }
                    if (kind != 2 && retreatIfBallBehind()) {
                        markStep(6, 18);
                        return;
                    }
                    // Frames 40-47 face the ball, and the fielder becomes the selected player when
                    // the user is fielding.
                    Match.playAnimation(sprite, directionFrame(ball.posX - posX, ball.posY - posY, 40));
                    Match.updateSelection(true, -1);
                    if (!Match.userBatting) {
                        markStep(4, 18);
                        Match.selectPlayer(0, 0, this, true);
                    } else {
                        markStep(5, 18);
                    }
                    state = 5;
                    flags = 16;
                    return;
                }
                // Arrived on the hit line: with 0x80000 (set when interceptHitLine judged it late)
                // the fielder dives along its path at double speed; otherwise it runs at the ball.
                if ((flags & 0x400) != 0 && !hasBall) {
                    if ((flags & 0x80000) != 0) {
                        markStep(7, 18);
                        leap(0, 0);
                        setSpeedToward(speed << 1);
                        return;
                    }
                    markStep(8, 18);
                    moveTo(ball.posX, ball.posY);
                    flags = 128;
                    return;
                }
                // 0x20000 returns the fielder to idle, and flags 2/4/8 from moveHalfway keep it
                // shadowing the play through approachBall.
                if ((flags & 0x20000) != 0) {
                    markStep(9, 18);
                    direction = 0;
                    resetStance();
                    state = 0;
                    return;
                }
                if ((flags & 0xe) != 0) {
                    markStep(10, 18);
                    approachBall();
                    return;
                }
                markStep(11, 18);
                flags = 16;
                state = 3;
                return;
            // Standing: turn toward the ball or an arriving runner, throw if holding the ball,
            // then take the kind-specific job.
            case 3:
                {
                    markStep(2, 14);
                    boolean runnerArriving = false;
                    if (!hasBall) {
                        if (!Match.autoPlay) {
                            // Frames 40-47 mean the fielder was waiting for a catch, so it may
                            // retreat if the ball went behind it. Otherwise it faces the ball
                            // using frames 8-15.
                            if (sprite[5] >= 40 && sprite[5] <= 47) {
                                markStep(3, 15);
                                retreatIfBallBehind();
                            } else {
                                int frame = directionFrame(ball.posX - posX, ball.posY - posY, 8);
                                if (sprite[5] != frame) {
                                    markStep(1, 15);
                                    Match.playAnimation(sprite, frame);
                                } else {
                                    markStep(2, 15);
                                }
                            }
                        } else {
                            markStep(4, 15);
                        }
                    } else {
                        // When the user fields, a fielder holding the ball stops and becomes
                        // selected so the keys drive the throw.
                        if (!Match.userBatting) {
                            markStep(5, 15);
                            resetStance();
                            selected = true;
                            return;
                        }
                        markStep(6, 15);
                        runnerArriving = faceIncomingRunner(atBase);
                    }
                    accelFrame = 0;
                    // A computer fielder holding the ball on a base with a runner due within ten
                    // frames waits for the tag instead of throwing.
                    if (Match.userBatting && hasBall && runnerArriving) {
                        markStep(2, 16);
                        return;
                    }
                    markStep(1, 16);
                    if (hasBall) {
                        markStep(1, 17);
                        decideThrow(true);
                        return;
                    }
                    markStep(2, 17);
                    // 0x8000 keeps the fielder where it is.
                    if ((flags & 0x8000) != 0) {
                        return;
                    }
                    // Kind-specific jobs. Kind 1 covers base 1 while kind 3 is off chasing, and
                    // fields live batted balls shorter than 250.
                    switch (kind) {
                        case 1:
                            if ((Match.players[3].flags & 0x10) == 0) {
                                if ((Match.players[3].flags & 0x480) != 0) {
                                    moveTo(108288, 48256);
                                    break stateSwitch;
                                }
                                if ((ball.flags & 0x100) != 0 && ball.distance < 250) {
                                    moveTo(catchX, catchY);
                                    flags = 128;
                                    if (framesLeft > ball.framesLeft) {
                                        interceptHitLine();
                                        break stateSwitch;
                                    }
                                }
                            }
                            break;
                        case 2:
                            // Kind 2 takes pop-ups of elevation 128 or more always. It takes
                            // elevation 64 or more within 90 when countAtBase(3, false) is 0, if
                            // its reaction plus run beats the ball. Otherwise it returns to base
                            // 4.
                            if ((ball.flags & 0x101) == 257 && (hitElevation >= 128 || hitElevation >= 64 && ball.distance < 90 && Match.countAtBase(3, false) == 0)) {
                                int frames = reactionDelay() + framesToReach(catchX >> 7, catchY >> 7);
                                if (hitElevation >= 128 || frames < ball.framesLeft) {
                                    Match.updateSelection(true, kind);
                                    Match.setAutoFielding(false);
                                    moveTo(catchX, catchY);
                                    flags = 128;
                                    break stateSwitch;
                                }
                            }
                            if (baseAt() != 4) {
                                moveTo(80640, 57600);
                                break stateSwitch;
                            }
                            break;
                        // Kinds 3 and 5 guard bases 1 and 3 for hits in mirrored angle bands,
                        // kinds 4 and 6 watch the middle, and kinds 7-9 split the angles into
                        // three overlapping bands.
                        case 3:
                            guardCheck(1, 85, 256);
                            break stateSwitch;
                        case 4:
                            planShot(hitToRight, 0, 85);
                            break stateSwitch;
                        case 5:
                            guardCheck(3, -256, -85);
                            break stateSwitch;
                        case 6:
                            planShot(!hitToRight, -85, 0);
                            break stateSwitch;
                        case 7:
                            reactTo(-256, -28);
                            break stateSwitch;
                        case 8:
                            reactTo(-42, 42);
                            break stateSwitch;
                        case 9:
                            reactTo(28, 256);
                            break;
                        default:
                            break;
                    }
                    return;
                }
            // Throwing: when the animation ends, kinds 7-9 stand and the others head back to their
            // post. The ball leaves the hand on frame 4 of animations 59-66 or frame 2 of the
            // on-base set 67-74.
            case 4:
                markStep(3, 14);
                if (Match.isAnimationDone(sprite)) {
                    if (isOutfielder()) {
                        markStep(1, 15);
                        state = 3;
                        flags = 16;
                        return;
                    }
                    markStep(2, 15);
                    returnToPosition();
                    return;
                }
                if (!ball.inPlay) {
                    int releaseFrame = 0;
                    if (sprite[5] >= 59 && sprite[5] <= 66) {
                        releaseFrame = 4;
                    } else if (sprite[5] >= 67 && sprite[5] <= 74) {
                        releaseFrame = 2;
                    }
                    if (sprite[7] == releaseFrame) {
                        markStep(3, 15);
                        ball.posX = posX;
                        ball.posY = posY;
                        ball.inPlay = true;
                        return;
                    }
                    markStep(4, 15);
                    return;
                }
                // Frame 6 ends the power-charge window (0x2000), so draw stops growing throwPower.
                if (sprite[7] == 6) {
                    markStep(5, 15);
                    flags &= ~0x2000;
                    return;
                }
                markStep(6, 15);
                return;
            // Waiting for a catch: once someone holds the ball and the animation ends, the fielder
            // stands again. When the user fields, brace frames 48-50 turn back to facing the ball
            // once done.
            case 5:
                markStep(4, 14);
                if (Match.ballHolder() != null && Match.isAnimationDone(sprite)) {
                    markStep(1, 15);
                    resetStance();
                    state = 3;
                    return;
                }
                if (!Match.userBatting) {
                    if (sprite[5] >= 48 && sprite[5] <= 50) {
                        if (Match.isAnimationDone(sprite)) {
                            markStep(4, 15);
                            Match.playAnimation(sprite, directionFrame(ball.posX - posX, ball.posY - posY, 40));
                            return;
                        }
                        markStep(5, 15);
                        return;
                    }
                    // The action key (5 or FIRE) lets the player trigger a brace while waiting.
                    if ((Match.keysPressed & Match.KEY_ACTION) != 0) {
                        markStep(2, 15);
                        brace();
                        return;
                    }
                    markStep(3, 15);
                    return;
                }
                markStep(6, 15);
                return;
            case 6:
                // At the wall the fielder chases a ball on the ground. It braces (animation 48)
                // when the ball is high (height over 2560) and within sqrt(28800), about 170
                // units.
                markStep(5, 14);
                if (!Match.playStopped) {
                    if ((ball.flags & 1) == 0) {
                        markStep(1, 15);
                        moveTo(ball.posX, ball.posY);
                        flags = 128;
                        return;
                    }
                    if (sprite[5] != 48) {
                        if ((ball.posX - posX) * (ball.posX - posX) + (ball.posY - posY) * (ball.posY - posY) < 28800 && height > 2560) {
                            markStep(3, 15);
                            Match.setAnimation(sprite, 48, false);
                            return;
                        }
                        markStep(4, 15);
                        return;
                    }
                    if (Match.isAnimationDone(sprite)) {
                        markStep(5, 15);
                        resetStance();
                        return;
                    }
                    markStep(6, 15);
                    return;
                }
                markStep(7, 15);
                return;
            default:
                break;
        }
    }

    /**
     * Chooses the base a fielder holding the ball should throw to. With execute false it only
     * returns that base (1-4, or 0) for Match.throwHint; with execute true it also throws, relays
     * or runs to cover. With no runners it returns 0.
     */
    private int decideThrow(boolean execute) {
        Match.updateSelection(false, execute ? -1 : kind);
        // A slot in baseRunners[i] marks a runner who is put out by holding the ball at base i +
        // 1, so the highest such base wins. Kinds 7-9 instead relay to kind 4 or 6, chosen by the
        // side of the hit.
        if (runnerCount > 0) {
            for (int i = 2; i >= 0; i--) {
                if (Match.baseRunners[i] != 0) {
                    if (execute) {
                        if (isOutfielder()) {
                            if (hitToRight) {
                                markStep(1, 18);
                                throwToFielder(4);
                            } else {
                                markStep(2, 18);
                                throwToFielder(6);
                            }
                        } else if (Match.fielderAtBase(i + 1) > 0) {
                            markStep(3, 18);
                            throwToBase(i + 1);
                        } else {
                            markStep(4, 18);
                            coverBase(i + 1, true);
                        }
                    } else {
                        markStep(5, 18);
                    }
                    return i + 1;
                }
            }
            // With no such runner, the target is the lead base from Match.leadBase().
            int lead = Match.leadBase();
            if (!execute) {
                markStep(1, 19);
                return lead;
            }
            boolean throwAnywhere = false;
            // Not standing on the lead base: outfielders relay, kind 3 covers base 1 while a
            // runner sits on base 4, and with two outs the throw goes to the force base of the
            // nearest forced runner.
            if (baseAt() != lead) {
                markStep(2, 19);
                if (isOutfielder()) {
                    if (hitToRight) {
                        markStep(1, 20);
                        throwToFielder(4);
                    } else {
                        markStep(2, 20);
                        throwToFielder(6);
                    }
                } else if (kind == 3 && Match.runnerOnBase(4, null) != null) {
                    markStep(3, 20);
                    coverBase(1, false);
                } else if (Match.outs == 2) {
                    int nearest = Integer.MAX_VALUE;
                    int closestBase = 0;
                    for (int i = 10; i < 14; i++) {
                        SoccerPlayer runner;
                        // A forced runner on base 4 is forced to base 1, others to the next base;
                        // nearest means the smallest distance field.
                        if ((runner = Match.players[i]) != null && (runner.flags & 0x2000) == 0 && runner.forcedBase() > 0 && runner.distance < nearest) {
                            if (runner.base == 4) {
                                closestBase = 1;
                            } else {
                                closestBase = runner.base + 1;
                            }
                            nearest = runner.distance;
                        }
                    }
                    if (nearest == Integer.MAX_VALUE) {
                        if (Match.fielderAtBase(lead) > 0) {
                            markStep(4, 20);
                            throwAnywhere = throwToLeadRunner(lead, false);
                        } else {
                            markStep(5, 20);
                        }
                    } else if (Match.fielderAtBase(closestBase) > 0) {
                        markStep(6, 20);
                        throwAnywhere = throwToLeadRunner(closestBase, false);
                    } else {
                        markStep(7, 20);
                    }
                } else if (kind == 4) {
                    SoccerPlayer runner;
                    if ((runner = Match.runnerOnBase(1, null)) != null && Match.outs > 0 && runner.forcedBase() != 0) {
                        if (Match.fielderAtBase(2) > 0) {
                            markStep(8, 20);
                            throwToBase(2);
                        } else {
                            markStep(9, 20);
                            coverBase(2, true);
                        }
                    } else if (Match.fielderAtBase(lead) > 0) {
                        markStep(10, 20);
                        throwAnywhere = throwToLeadRunner(lead, false);
                    } else {
                        markStep(11, 20);
                    }
                } else if (lead == 1 && kind != 3) {
                    markStep(12, 20);
                    throwToBase(1);
                } else if (Match.fielderAtBase(lead) <= 0 && kind != 1) {
                    if (Match.advancingRunner() != null) {
                        markStep(14, 20);
                        coverBase(lead, false);
                    } else {
                        markStep(15, 20);
                    }
                } else {
                    markStep(13, 20);
                    throwAnywhere = throwToLeadRunner(lead, false);
                }
            } else {
                markStep(3, 19);
                SoccerPlayer runner;
                if ((runner = Match.runnerOnBase(lead - 1, null)) != null) {
                    if (runner.targetBase != runner.base && (runner.progress & 0x7f) >= 96 || (runner.flags & 4) != 0) {
                        markStep(2, 20);
                        throwAnywhere = true;
                    } else {
                        markStep(1, 20);
                        coverBase(lead - 1, false);
                    }
                } else {
                    markStep(3, 20);
                }
            }
            // Any-base fallback: throw to the highest base from 3 down where countAtBase reports
            // more than one and a fielder stands. The trace records 0 when none qualifies.
            if (throwAnywhere) {
                int i;
                for (i = 3; i >= 1; i--) {
                    if (Match.countAtBase(i, true) > 1 && Match.fielderAtBase(i) > 0) {
                        throwToBase(i);
                        break;
                    }
                }
                markStep(i, 21);
                return 0;
            }
            markStep(4, 21);
        } else {
            markStep(6, 18);
        }
        return 0;
    }

    /**
     * Runs to the catch point of a fly ball, or cuts to the hit line if the run would take longer
     * than the ball's flight.
     */
    private void chaseCatchPoint() {
        moveTo(catchX, catchY);
        flags = 128;
        if (framesLeft > ball.framesLeft) {
            interceptHitLine();
        }
    }

    /**
     * Outfield job: react only to a live batted ball whose angle lies strictly inside the band.
     * Fly balls are run down at the catch point, and ground balls are cut off on the hit line.
     */
    private void reactTo(int minAngle, int maxAngle) {
        if ((ball.flags & 0x100) != 0 && hitAngle > minAngle && hitAngle < maxAngle) {
            if ((ball.flags & 1) != 0) {
                chaseCatchPoint();
                return;
            }
            interceptHitLine();
        }
    }

    /**
     * Corner job: field live hits inside the angle band that are shorter than 330, otherwise go
     * stand on the guarded base. Skipped in autoPlay.
     */
    private void guardCheck(int baseNumber, int minAngle, int maxAngle) {
        if (Match.autoPlay) {
            return;
        }
        if ((ball.flags & 0x100) != 0 && hitAngle > minAngle && hitAngle < maxAngle && ball.distance < 330) {
            chaseCatchPoint();
            return;
        }
        if (baseAt() != baseNumber) {
            coverBase(baseNumber, false);
        }
    }

    /**
     * Middle job: a live hit to the other side sends the fielder back to its post, a long one
     * (over 400) makes it shadow the play, and one inside the band is chased. With no live hit it
     * returns to post unless it stands on base 2.
     */
    private void planShot(boolean sameSide, int minAngle, int maxAngle) {
        if (Match.autoPlay) {
            return;
        }
        if ((ball.flags & 0x100) != 0) {
            if (!sameSide) {
                returnToPosition();
                return;
            }
            if (ball.distance > 400) {
                approachBall();
                return;
            }
            if (hitAngle >= minAngle && hitAngle <= maxAngle) {
                chaseCatchPoint();
                return;
            }
        } else if (baseAt() != 2) {
            returnToPosition();
        }
    }

    /**
     * Default post per kind: fixed spots for kinds 1 and 7-9, and bases 4, 1 and 3 for kinds 2, 3
     * and 5. Kinds 4 and 6 cover base 2 when nobody else does, otherwise go to their own spot, and
     * stand still when already on base 2.
     */
    private void returnToPosition() {
        switch (kind) {
            case 1:
                moveTo(80640, 47872);
                return;
            case 2:
                coverBase(4, false);
                return;
            case 3:
                coverBase(1, false);
                return;
            case 4:
            case 6:
                if (baseAt() != 2) {
                    if (Match.fielderAtBase(2) == 0 && !Match.isBaseCovered(2)) {
                        coverBase(2, false);
                        return;
                    }
                    if (kind == 4) {
                        moveTo(93696, 39936);
                        return;
                    }
                    moveTo(73728, 39936);
                    return;
                }
                flags = 16;
                state = 3;
                return;
            case 5:
                coverBase(3, false);
                return;
            case 7:
                moveTo(39040, 25216);
                return;
            case 8:
                moveTo(80512, 19456);
                return;
            case 9:
                moveTo(122496, 25216);
                break;
            default:
                break;
        }
    }

    /**
     * Places the fielder halfway between the ball (or catch point) and the base the active runner
     * threatens: base 2 before progress 192 (midway from base 1 to 2), base 3 before 288, base 4
     * after that. Nothing happens without an active runner.
     */
    private void approachBall() {
        SoccerPlayer runner;
        if ((runner = Match.activeRunner()) != null) {
            if (runner.progress < 192) {
                moveHalfway(2, 80640, 39040);
                return;
            }
            if (runner.progress < 288) {
                moveHalfway(4, 52992, 48256);
                return;
            }
            moveHalfway(8, 80640, 57600);
        }
    }

    /**
     * The midpoint is summed before shifting (+ binds tighter than >>), so (80640 + 60000) >> 1 =
     * 70320. newFlags 2/4/8 record which base was used so that updateAi repeats the call on
     * arrival.
     */
    private void moveHalfway(int newFlags, int baseX, int baseY) {
        if ((ball.flags & 1) != 0) {
            moveTo(catchX + baseX >> 1, catchY + baseY >> 1);
        } else {
            moveTo(ball.posX + baseX >> 1, ball.posY + baseY >> 1);
        }
        this.flags = newFlags;
    }

    /**
     * Unsigned distance from this fielder to the batted ball's path line through the ball.
     */
    private int distanceToHitLine() {
        int[] offset = {posX - ball.posX, posY - ball.posY};
        return Math.abs(dot(hitNormal, offset));
    }

    private void interceptHitLine() {
        int[] offset = {posX - ball.posX, posY - ball.posY};
        int projection = dot(hitNormal, offset);
        int[] foot = {hitNormal[0], hitNormal[1]};
        scale(projection, foot);
        int destX = posX - foot[0];
        int destY = posY - foot[1];
        moveTo(destX, destY);
        state = 2;
        flags = 1024;
        if (ball.velY != 0 && height <= 1536 && Match.batter.sprite[5] == 0 && kind != 1) {
            int frames = reactionDelay() + framesLeft;
            int ballFrames = Math.abs((57600 - destY) / ball.velY);
            if (frames > ballFrames && frames - ballFrames <= 10) {
                framesLeft -= 10;
                flags |= 0x80000;
            }
        }
    }

    final void coverBase(int baseNumber, boolean forceThrow) {
        switch (baseNumber) {
            case 1:
                moveTo(108288, 48256);
                break;
            case 2:
                moveTo(80640, 39040);
                break;
            case 3:
                moveTo(52992, 48256);
                break;
            default:
                moveTo(80640, 57600);
                break;
        }
        this.targetBase = baseNumber;
        flags = 256;
        if (forceThrow) {
            flags |= 0x40000;
        }
    }

    final void moveTo(int destX, int destY) {
        if (destX <= posX + 512 && destX >= posX - 512 && destY <= posY + 512 && destY >= posY - 512) {
            framesLeft = 0;
            flags = 16;
            state = 3;
            return;
        }
        if (velX == 0 && velY == 0) {
            accelFrame = 0;
        }
        this.targetX = destX;
        this.targetY = destY;
        setSpeedToward(speed);
        int frame = directionFrame(velX, velY, 0);
        if (sprite[5] != frame) {
            Match.playAnimation(sprite, frame);
        } else {
            Match.playAnimation(sprite, -1);
        }
        if (accelFrame == 0) {
            framesLeft += 6;
        }
        state = 2;
        flags = 64;
    }

    private void setNextTarget(int destX, int destY) {
        nextTargetX = destX;
        nextTargetY = destY;
        flags |= 0x100000;
    }

    private boolean retreatIfBallBehind() {
        if (ball.posY < posY) {
            Match.resetCursor();
            if (isOutfielder()) {
                moveTo(ball.posX, ball.posY);
                flags = 128;
            } else {
                returnToPosition();
            }
            return true;
        }
        return false;
    }

    private int framesToReach(int tileX, int tileY) {
        return (isqrt((tileX - (posX >> 7)) * (tileX - (posX >> 7)) + (tileY - (posY >> 7)) * (tileY - (posY >> 7))) << 7) / speed;
    }

    private void maybeSteal(int chance) {
        if (Match.runnerOnBase(base + 1, null) == null && Math.abs(Match.random.nextInt() % 100) < chance) {
            if (Math.abs(Match.random.nextInt() % 100) < 20) {
                flags |= 0x10;
                return;
            }
            flags |= 8;
        }
    }

    private void updateRunner() {
        switch (state) {
            case 1:
                accelFrame = 0;
                startRun();
                if ((flags & 2) != 0) {
                    markStep(1, 3);
                    framesLeft = framesLeft * 43 >> 7;
                } else if ((flags & 0x80) != 0) {
                    markStep(2, 3);
                    framesLeft = framesLeft * 51 >> 7;
                } else if ((flags & 0x40) != 0) {
                    markStep(3, 3);
                    framesLeft = framesLeft * 77 >> 7;
                } else if (!Match.userBatting) {
                    if ((flags & 8) != 0) {
                        markStep(4, 3);
                        framesLeft -= 6;
                        accelFrame = 13;
                    } else {
                        markStep(5, 3);
                    }
                }
                state = 2;
                break;
            case 2:
                break;
            case 3:
                markStep(6, 3);
                showBaseAnimation();
                if (Match.phase != 3 && Match.phase != 11) {
                    if (reachedBase() == 4) {
                        if (Match.outs < 3 && Match.phase != 8) {
                            Match.scoreRun(this, false);
                        }
                        return;
                    }
                    if (Match.timer == 2 && (Match.phase == 21 || Match.phase == 48)) {
                        if (Match.balls == 3 && Match.strikes == 2 && Match.outs == 2) {
                            if (forcedBase() > 0) {
                                flags |= 8;
                                return;
                            }
                            return;
                        }
                        if (base == 2) {
                            maybeSteal(stealChance - 20);
                            return;
                        }
                        if (base == 1) {
                            maybeSteal(stealChance);
                            return;
                        }
                        return;
                    }
                    if ((flags & 8) != 0) {
                        if (Match.pitcher.state == 2 && Match.pitcher.sprite[7] >= 0) {
                            visible = true;
                            state = 1;
                            flags |= 1;
                            return;
                        }
                        return;
                    }
                    if ((flags & 0x10) != 0 && (Match.phase == 21 || Match.phase == 1) && Match.timer > 10 + Math.abs(Match.random.nextInt() % 21)) {
                        state = 1;
                        flags |= 1;
                        return;
                    }
                    return;
                }
                if (base < 4 && Match.baseRunners[base - 1] == slot && (ball.flags & 0x100) == 0 && reachedBase() != 0) {
                    Match.baseRunners[base - 1] = 0;
                }
                if (reachedBase() == 4) {
                    if (Match.outs < 3 && Match.phase != 8) {
                        Match.scoreRun(this, false);
                        return;
                    }
                    return;
                }
                if (Match.phase == 3) {
                    if ((flags & 0xc2) != 0) {
                        if ((ball.flags & 2) != 0) {
                            targetBase = base;
                            flags = 1;
                            state = 1;
                            return;
                        }
                        if ((ball.flags & 1) == 0) {
                            mode = 0;
                            flags = 1;
                            state = 1;
                            return;
                        }
                        if ((ball.flags & 0x100) != 0 && Match.outs == 2 && (Match.trackedRunner != this || Match.countAtBase(base, false) == 1)) {
                            flags = 1;
                            state = 1;
                            return;
                        }
                        return;
                    }
                    if (Match.outs < 2 && (ball.flags & 0x101) == 257) {
                        if ((flags & 0x400) == 0 && (flags & 0x200) == 0 && Match.countAtBase(base, false) == 1) {
                            SoccerPlayer fielder = Match.nearestFielder(catchX, catchY, 1, 9);
                            int frames = reactionDelay() + 5 + fielder.framesToReach(catchX >> 7, catchY >> 7);
                            flags |= 0x400;
                            if (frames > ball.framesLeft) {
                                state = 1;
                                flags = 1;
                                if (!Match.userBatting) {
                                    int margin;
                                    if ((margin = frames - ball.framesLeft) < 10) {
                                        flags = 2;
                                        return;
                                    }
                                    if (margin < 20) {
                                        flags = 128;
                                        return;
                                    }
                                    if (margin < 30) {
                                        flags = 64;
                                        return;
                                    }
                                }
                            }
                        }
                        return;
                    }
                    flags &= ~0x600;
                    if (forcedBase() <= 0 && ((ball.flags & 0x100) == 0 || Match.outs != 2)) {
                        if ((ball.flags & 2) != 0) {
                            int baseX;
                            int baseY;
                            switch (targetBase) {
                                case 2:
                                    baseX = 80640;
                                    baseY = 39040;
                                    break;
                                case 3:
                                    baseX = 52992;
                                    baseY = 48256;
                                    break;
                                default:
                                    baseX = 80640;
                                    baseY = 57600;
                                    break;
                            }
                            if ((baseX - ball.posX >> 7) * (baseX - ball.posX >> 7) + (baseY - ball.posY >> 7) * (baseY - ball.posY >> 7) > 360000) {
                                state = 1;
                                flags = 1;
                                return;
                            }
                            return;
                        }
                        SoccerPlayer fielder;
                        if ((ball.flags & 0xf8) == 0 && (((fielder = Match.nearestFielder(ball.posX, ball.posY, 1, 9)).posX >> 7) - (ball.posX >> 7))
                                * ((fielder.posX >> 7) - (ball.posX >> 7))
                                + ((fielder.posY >> 7) - (ball.posY >> 7)) * ((fielder.posY >> 7) - (ball.posY >> 7)) > 900
                                && Match.countAtBase(base, false) == 1) {
                            state = 1;
                            flags = 1;
                            return;
                        }
                        return;
                    }
                    if (Match.trackedRunner == this && Match.countAtBase(base, false) != 1) {
                        return;
                    }
                    flags = 1;
                    state = 1;
                    return;
                }
                return;
            case 4:
                markStep(7, 3);
                crossHome();
                return;
            case 6:
                markStep(9, 3);
                celebrate();
                return;
            case 7:
                markStep(8, 3);
                updateWalkOff();
                return;
            case 8:
                markStep(10, 3);
                updateOut();
                return;
            default:
                return;
        }
        markStep(1, 4);
        runStep(true);
    }

    private boolean throwToLeadRunner(int baseNumber, boolean fallback) {
        SoccerPlayer runner;
        int ownBase;
        if ((runner = Match.activeRunner()) != null && (runner.flags & 0x2004) == 0 && ((ownBase = baseAt()) == 0 || ownBase != runner.reachedBase())) {
            throwToBase(baseNumber);
            return false;
        }
        SoccerPlayer advancing;
        if ((advancing = Match.advancingRunner()) != null && (advancing.progress & 0x7f) > 60) {
            throwToBase(advancing.targetBase);
        } else {
            fallback = true;
        }
        return fallback;
    }

    public SoccerPlayer(int kind, int posX, int posY, int startValue, int reserved, boolean inPlay, boolean visible) {
        this.kind = kind;
        slot = kind;
        this.inPlay = inPlay;
        this.visible = visible;
        this.posX = posX;
        this.posY = posY;
        this.spriteSize = startValue;
        switch (this.kind) {
            case 0:
                sprite = Match.createSpriteForSet(1, 5);
                Match.animations[5].loadFrames(0, 0, -1, -1);
                Match.animations[5].trimCache();
                System.gc();
                Match.setSpritePosition(sprite, posX >> 7, posY >> 7);
                Match.playAnimation(sprite, 1);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                flags = 16;
                if (Match.gameMode != 5) {
                    loadFielderStats(this.kind);
                }
                mode = 1;
                sprite = Match.createSprite();
                Match.setSpriteSet(sprite, 3);
                Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                Match.setAnimation(sprite, 8, false);
                break;
            case 10:
                {
                    for (int i = 10; i < 14; i++) {
                        if (Match.players[i] == null) {
                            slot = i;
                            break;
                        }
                    }
                    runnerCount++;
                    if (startValue != 0) {
                        placeOnBase(startValue);
                    } else {
                        base = 4;
                        targetBase = 1;
                    }
                    selected = true;
                    state = 1;
                    flags = 1;
                    SoccerPlayer batter = Match.batter;
                    powerStat = batter.powerStat;
                    contactStat = batter.contactStat;
                    speed = batter.speed;
                    stealChance = batter.stealChance;
                    diagonalSpeed = batter.diagonalSpeed;
                    throwSpeed = batter.throwSpeed;
                    rosterIndex = batter.rosterIndex;
                    lineupIndex = batter.lineupIndex;
                    handedness = batter.handedness;
                    specialStat = batter.specialStat;
                    sprite = Match.createSprite();
                    Match.setSpriteSet(sprite, 4);
                    Match.setSpritePosition(sprite, (this.posX >> 7) - Match.cameraX, (this.posY >> 7) - Match.cameraY);
                    Match.playAnimation(sprite, 1);
                    break;
                }
            case 14:
                sprite = Match.createSprite();
                Match.setSpriteSet(sprite, 1);
                Match.setSpritePosition(sprite, posX >> 7, posY >> 7);
                resetBatter();
                break;
            case 15:
                sprite = Match.createSprite();
                Match.setSpriteSet(sprite, 0);
                Match.setSpritePosition(sprite, posX >> 7, posY >> 7);
                Match.setAnimation(sprite, 1, false);
                state = 4;
                break;
            default:
                break;
        }
        if (this.kind != 17) {
            Match.addPlayer(this);
        }
        for (int i = 0; i < 20; i++) {
            wobble[i] = 0;
        }
    }

    public final void update() {
        resetBits();
        switch (kind) {
            case 0:
                {
                    markStep(5, 0);
                    switch (state) {
                        case 0:
                            markStep(5, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(70);
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            markStep(3, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(65);
                                    breakCounter = framesLeft >> 1;
                                    breakStep = (Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter;
                                    this.velX = 0;
                                    for (int n = breakCounter; n >= 0; n--) {
                                        this.velX += breakStep;
                                    }
                                    if (Match.pitcherHand == 1) {
                                        breakStep = -breakStep;
                                        break;
                                    }
                                    this.velX = -this.velX;
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    this.velX += breakStep;
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            markStep(4, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(65);
                                    breakCounter = framesLeft >> 1;
                                    breakStep = (Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter;
                                    velZ = 0;
                                    for (int n = breakCounter; n >= 0; n--) {
                                        velZ += breakStep;
                                    }
                                    breakStep = -breakStep;
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    velZ += breakStep;
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 3:
                            markStep(2, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(66);
                                    breakCounter = framesLeft >> 1;
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    if (!breakApplied && breakCounter-- == 0) {
                                        breakApplied = true;
                                        accelY >>= 1;
                                        accelZ >>= 1;
                                        accelX >>= 1;
                                        this.velY >>= 1;
                                        velZ >>= 1;
                                        this.velX >>= 1;
                                        spinStep >>= 1;
                                    }
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 4:
                            markStep(9, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(78);
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 5:
                            markStep(8, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(65);
                                    breakCounter = framesLeft >> 1;
                                    breakStep = (Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter;
                                    this.velX = 0;
                                    for (int n = breakCounter; n >= 0; n--) {
                                        this.velX += breakStep;
                                    }
                                    if (Match.pitcherHand == 0) {
                                        breakStep = -breakStep;
                                        break;
                                    }
                                    this.velX = -this.velX;
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    this.velX += breakStep;
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 6:
                            markStep(6, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(65);
                                    breakCounter = framesLeft >> 1;
                                    breakStep = (Math.max(breakStrength, 0) << 2 << 7) / framesLeft / breakCounter;
                                    velZ = 0;
                                    for (int n = breakCounter; n >= 0; n--) {
                                        velZ += breakStep >> 2;
                                    }
                                    breakStep = -breakStep;
                                    wobbleIndex = 0;
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    if (breakCounter-- % 2 == 0) {
                                        switch (wobble[wobbleIndex]) {
                                            case 0:
                                                this.velX -= breakStep;
                                                break;
                                            case 1:
                                                this.velX += breakStep;
                                                break;
                                            default:
                                                break;
                                        }
                                        wobbleIndex++;
                                    }
                                    velZ += breakStep >> 2;
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 7:
                            markStep(7, 1);
                            switch (flags) {
                                case 1:
                                    markStep(2, 2);
                                    startPitch(65);
                                    breakCounter = framesLeft >> 1;
                                    breakStep = -((Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter);
                                    break;
                                case 2:
                                    markStep(3, 2);
                                    if (breakCounter-- <= 0) {
                                        velZ += breakStep;
                                    }
                                    advancePitch();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10:
                            markStep(11, 1);
                            if ((flags & 0x40) != 0) {
                                this.targetX = 80640;
                                targetY = 57600;
                            } else if ((flags & 8) != 0) {
                                this.targetX = 108288;
                                targetY = 48256;
                            } else if ((flags & 0x10) != 0) {
                                this.targetX = 80640;
                                targetY = 39040;
                            } else if ((flags & 0x20) != 0) {
                                this.targetX = 52992;
                                targetY = 48256;
                            } else if ((flags & 0x800) != 0) {
                                this.targetX = 80640;
                                targetY = 47872;
                            }
                            visible = true;
                            state = 9;
                            if (throwPower < 128 && !Match.userBatting) {
                                setSpeedToward(Match.players[throwerIndex].throwSpeed * throwPower >> 7);
                            } else {
                                setSpeedToward(Match.players[throwerIndex].throwSpeed);
                            }
                            height = 2560;
                            if (Match.players[throwerIndex].isOutfielder()) {
                                velZ = Math.abs(framesLeft * -38 >> 1);
                            } else {
                                velZ = Math.abs(framesLeft * -50 >> 1);
                            }
                            if (throwPower < 128 && !Match.userBatting) {
                                velZ = velZ * throwPower >> 7;
                            }
                        case 9:
                            {
                                markStep(4, 2);
                                boolean landed = false;
                                if ((flags & 0x400) == 0 && runnerCount > 0) {
                                    markStep(1, 3);
                                    if (Match.gameMode != 5) {
                                        Match.runTimer = 2400;
                                    }
                                } else {
                                    markStep(2, 3);
                                }
                                if (!Match.ballOutOfPlay && !Match.userBatting && (flags & 0x100) != 0 && (Match.controlledIndex() < 7 || Match.cameraTarget.kind < 7)
                                        && (Match.catcherIndex == 0 || Match.players[Match.catcherIndex].posY > this.posY)) {
                                    SoccerPlayer fielder;
                                    if ((flags & 1) != 0) {
                                        if ((fielder = Match.nearestFielder(catchX, catchY, 1, 9)) != Match.cameraTarget) {
                                            int nearestDistSq = (catchX - fielder.posX) * (catchX - fielder.posX) + (catchY - fielder.posY) * (catchY - fielder.posY);
                                            if ((catchX - Match.cameraTarget.posX) * (catchX - Match.cameraTarget.posX) + (catchY - Match.cameraTarget.posY) * (catchY - Match.cameraTarget.posY)
                                                    - nearestDistSq < 10) {
                                                markStep(1, 4);
                                                fielder = Match.cameraTarget;
                                            } else {
                                                markStep(2, 4);
                                            }
                                        } else {
                                            markStep(3, 4);
                                        }
                                    } else {
                                        markStep(4, 4);
                                        fielder = Match.nearestFielder(posX, this.posY, 1, 9);
                                    }
                                    if (fielder.isOutfielder() && fielder != Match.cameraTarget && Match.fieldZone(landX, landY) != 0) {
                                        Match.clearSelection();
                                        Match.catcherIndex = 0;
                                        if (Match.controlMode == 0) {
                                            markStep(1, 5);
                                            fielder.selected = true;
                                        } else {
                                            markStep(2, 5);
                                        }
                                        Match.selectPlayer(0, 0, fielder, false);
                                    } else {
                                        markStep(3, 5);
                                    }
                                } else {
                                    markStep(5, 4);
                                }
                                if (height > 0) {
                                    if (Match.gameMode != 5) {
                                        // The marker shows only on a fly ball while the computer
                                        // is batting.
                                        if ((flags & 1) != 0 && !Match.userBatting) {
                                            markStep(1, 6);
                                            sprite[13] = Math.min(5, framesLeft >> 4);
                                        } else {
                                            markStep(2, 6);
                                        }
                                    }
                                    if (height > 14080) {
                                        setSize(8);
                                    } else if (height > 7040) {
                                        setSize(6);
                                    } else {
                                        setSize(4);
                                    }
                                    velZ -= 50;
                                    height += velZ;
                                } else {
                                    if ((flags & 0x101) == 257) {
                                        Match.baseRunners[0] = 0;
                                        Match.baseRunners[1] = 0;
                                        Match.baseRunners[2] = 0;
                                        int zone;
                                        if ((zone = Match.fieldZone(posX, this.posY)) == 1) {
                                            markStep(4, 6);
                                            Match.endPlay(true);
                                            return;
                                        }
                                        if (zone != 2 && zone != 4) {
                                            if (zone == 0) {
                                                markStep(6, 6);
                                                Match.foulBall();
                                                return;
                                            }
                                            if (Match.gameMode == 5) {
                                                markStep(7, 6);
                                                Match.countDerbyHit();
                                            } else {
                                                markStep(8, 6);
                                                landed = true;
                                            }
                                            ballLanded = true;
                                        } else {
                                            markStep(5, 6);
                                            Match.endPlay(false);
                                        }
                                    } else {
                                        markStep(9, 6);
                                    }
                                    if ((velZ = -(velZ * 37 >> 7)) > 200) {
                                        velZ = 200;
                                    }
                                    height += velZ;
                                    int prevVelX = this.velX;
                                    int prevVelY = this.velY;
                                    this.velX = this.velX * 70 >> 7;
                                    this.velY = this.velY * 70 >> 7;
                                    if (prevVelX == this.velX && this.velX != 0) {
                                        if (this.velX < 0) {
                                            this.velX++;
                                        } else {
                                            this.velX--;
                                        }
                                    }
                                    if (prevVelY == this.velY && this.velY != 0) {
                                        if (this.velY < 0) {
                                            this.velY++;
                                        } else {
                                            this.velY--;
                                        }
                                    }
                                    if (Math.abs(this.velX) < 5) {
                                        this.velX = 0;
                                    }
                                    if (Math.abs(this.velY) < 5) {
                                        this.velY = 0;
                                    }
                                    if (this.velX == 0 && this.velY == 0) {
                                        markStep(1, 7);
                                        Match.playAnimation(sprite, 4);
                                    } else {
                                        int rollSpeed;
                                        if ((rollSpeed = Math.abs(this.velX) + Math.abs(this.velY) >> 1) <= 50) {
                                            markStep(2, 7);
                                            sprite[13] = 3;
                                        } else if (rollSpeed <= 200) {
                                            markStep(3, 7);
                                            sprite[13] = 2;
                                        } else {
                                            markStep(4, 7);
                                        }
                                    }
                                    flags &= ~1;
                                }
                                if (height < 0) {
                                    height = 0;
                                }
                                this.posY += this.velY;
                                posX += this.velX;
                                int tileX = posX >> 7;
                                int tileY = this.posY >> 7;
                                if ((flags & 0x101) == 257) {
                                    if (tileY <= 0 || tileX <= 0 && tileY <= Match.wallLineY() >> 7 || tileX >= 1260 && tileY <= Match.wallLineY() >> 7) {
                                        markStep(1, 8);
                                        Match.foulBall();
                                        return;
                                    }
                                    if (tileY >= 564 || tileX <= 0 && tileY > Match.wallLineY() >> 7 || tileX >= 1260 && tileY > Match.wallLineY() >> 7) {
                                        markStep(2, 8);
                                        Match.endPlay(true);
                                        return;
                                    }
                                }
                                markStep(3, 8);
                                if (Match.gameMode != 5) {
                                    for (int n = 1; n <= 9; n++) {
                                        SoccerPlayer fielder = Match.players[n];
                                        if (throwerIndex != fielder.kind) {
                                            int reachHeight = 3200;
                                            int reachWidth = 1152;
                                            int frame;
                                            if ((frame = fielder.sprite[5]) >= 51 && frame <= 58) {
                                                reachWidth = 2304;
                                            } else if (frame >= 48 && frame <= 50) {
                                                reachHeight = 7040;
                                            }
                                            if (height <= reachHeight && (n != 1 || ball.flags != 16 && ball.flags != 64)
                                                    && (n != 6 || ball.flags != 16 || fielder.baseAt() == 2)) {
                                                if (posX >= fielder.posX - reachWidth && posX <= fielder.posX + reachWidth && this.posY <= fielder.posY + 1024
                                                        && this.posY >= fielder.posY - 2176) {
                                                    if (throwerIndex > 0) {
                                                        if ((tileX - (Match.players[throwerIndex].posX >> 7))
                                                                * (tileX - (Match.players[throwerIndex].posX >> 7)) + (tileY
                                                                - (Match.players[throwerIndex].posY >> 7)) * (tileY - (Match.players[throwerIndex].posY >> 7))
                                                                > distance * distance >> 2) {
                                                            fielder.catchBall();
                                                        }
                                                        break;
                                                    }
                                                    fielder.catchBall();
                                                    break;
                                                }
                                                int dx = fielder.posX - posX;
                                                int dy = fielder.posY - this.posY;
                                                if (Math.abs(dx) < 3072 && Math.abs(dy) < 3072 && height < 3200) {
                                                    int prevDx = fielder.posX - (posX - this.velX);
                                                    int prevDy = fielder.posY - (this.posY - this.velY);
                                                    // The ball passed the fielder during this step.
                                                    if (dx > 0 && prevDx < 0 || dx < 0 && prevDx > 0 || dy > 0 && prevDy < 0
                                                            || dy < 0 && prevDy > 0) {
                                                        long lineA = -this.velY;
                                                        long lineB = this.velX;
                                                        long lineC = -(this.posY * this.velX - posX * this.velY);
                                                        long pointX = fielder.posX;
                                                        long pointY = fielder.posY;
                                                        long lineDist;
                                                        if (lineA == 0L && lineB == 0L) {
                                                            lineDist = isqrt((int) ((pointX - posX) * (pointX - posX)
                                                                    + (pointY - this.posY) * (pointY - this.posY)));
                                                        } else {
                                                            lineDist = Math.abs(lineA * pointX + lineB * pointY + lineC)
                                                                    / isqrt((int) (lineA * lineA + lineB * lineB));
                                                        }
                                                        if (lineDist < 512L) {
                                                            if (Match.phase == 3) {
                                                                if (relayTarget == -1 || relayTarget == fielder.kind) {
                                                                    fielder.catchBall();
                                                                    break;
                                                                }
                                                            } else {
                                                                fielder.catchBall();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (bouncesOffWall()) {
                                    if (this.posY > Match.wallLineY() && (flags & 0x101) == 257) {
                                        markStep(2, 8);
                                        Match.endPlay(true);
                                        landed = false;
                                    } else if ((flags & 0x101) == 257) {
                                        if (Match.gameMode == 5) {
                                            markStep(1, 9);
                                            Match.countDerbyHit();
                                        } else {
                                            markStep(2, 9);
                                            landed = true;
                                        }
                                    } else {
                                        markStep(3, 9);
                                    }
                                    ballLanded = true;
                                    flags &= ~1;
                                    int[] velocity = {this.velX, this.velY};
                                    int[] normal = Match.wallNormal(posX, this.posY);
                                    clampToWall();
                                    scale(dot(velocity, normal) << 1, normal);
                                    subtract(velocity, normal);
                                    this.velX = velocity[0] >> 2;
                                    this.velY = velocity[1] >> 2;
                                } else {
                                    markStep(7, 9);
                                }
                                if (landed) {
                                    Match.onBallLanded();
                                }
                                if (framesLeft-- < -10 || height < 128 && Math.abs(this.velY) < 384 && Math.abs(this.velX) < 384) {
                                    throwerIndex = -1;
                                    framesLeft = -1;
                                    if ((flags & 0xf8) != 0) {
                                        SoccerPlayer fielder;
                                        (fielder = Match.nearestFielder(ball.posX, ball.posY, 1, 9)).moveTo(ball.posX, ball.posY);
                                        fielder.flags = 128;
                                        flags = 512;
                                    }
                                }
                                return;
                            }
                        case 11:
                            markStep(10, 1);
                            posX += this.velX * ((this.posY >> 7) - 120) / 90;
                            this.posY += this.velY * ((this.posY >> 7) - 120) / 90;
                            velZ -= 50;
                            if ((height += velZ) <= 0) {
                                velZ = -(velZ >> 2);
                                height += velZ;
                            }
                            shadowY = this.posY - height;
                            updateBallSize();
                            return;
                        case 12:
                            markStep(1, 1);
                            breakCounter = 10;
                            if (Match.pitcherHand == 1) {
                                this.targetX = 12288;
                            } else {
                                this.targetX = 10624;
                            }
                            targetY = 18560;
                            targetHeight = 6144;
                            posX = 11648;
                            this.posY = 28160;
                            height = 8960;
                            shadowY = this.posY - height;
                            setSpeedToward(700);
                            velZ = (targetHeight - height) / framesLeft;
                            state = 13;
                        case 13:
                            markStep(1, 2);
                            if (--breakCounter > 0) {
                                return;
                            }
                            if (breakCounter == 0) {
                                Match.setAnimation(Match.pitcher.sprite, 2, false);
                            }
                            if (!Match.derbySwung && Match.batter.sprite[5] == 0 && Match.gameMode == 5) {
                                Match.countDerbyHit();
                            }
                            this.posY += this.velY;
                            if (this.posY < targetY) {
                                Match.players[15].hasBall = true;
                                Match.pitcher.state = 4;
                                Match.timer = 0;
                                resetBall();
                                return;
                            }
                            posX += this.velX;
                            height += velZ;
                            shadowY = this.posY - height;
                            updateBallSize();
                            visible = true;
                            return;
                        default:
                            break;
                    }
                    int tileY = this.posY >> 7;
                    SoccerPlayer batter = Match.batter;
                    if (isInStrikeZone() || zoneState == 1) {
                        if (batter.sprite[5] == 2) {
                            if (Match.difficulty == 0 && tileY >= 200 && tileY <= 220 || Match.difficulty == 1 && tileY >= 203 && tileY <= 217
                                    || (Match.difficulty == 2 || Match.difficulty == 3) && tileY >= 206 && tileY <= 214) {
                                hitBall(true, 0);
                                return;
                            }
                        } else if (batter.sprite[5] == 0) {
                            if (Match.userBatting) {
                                boolean contactEarly;
                                boolean contactMid;
                                boolean contactLate;
                                if (Match.difficulty == 0) {
                                    contactEarly = batter.sprite[7] == 2 && tileY >= 210 && tileY <= 240;
                                    contactMid = batter.sprite[7] == 3 && tileY >= 195 && tileY <= 225;
                                    contactLate = batter.sprite[7] == 4 && tileY >= 180 && tileY <= 210;
                                } else if (Match.difficulty == 1) {
                                    contactEarly = batter.sprite[7] == 2 && tileY >= 210 && tileY <= 230;
                                    contactMid = batter.sprite[7] == 3 && tileY >= 200 && tileY <= 220;
                                    contactLate = batter.sprite[7] == 4 && tileY >= 190 && tileY <= 210;
                                } else {
                                    contactEarly = batter.sprite[7] == 2 && tileY >= 210 && tileY <= 221;
                                    contactMid = batter.sprite[7] == 3 && tileY >= 205 && tileY <= 215;
                                    contactLate = batter.sprite[7] == 4 && tileY >= 199 && tileY <= 210;
                                }
                                if (swingState > 3) {
                                    boolean strongBatter = batter.contactStat > 15 && batter.powerStat / 47 > 15;
                                    byte cell = zoneCell(posX, shadowY);
                                    int side = 2;
                                    if (cell != 1 && cell != 4 && cell != 7) {
                                        if (cell == 3 || cell == 6 || cell == 9) {
                                            if (batter.handedness == 0) {
                                                side = 3;
                                            } else {
                                                side = 1;
                                            }
                                        }
                                    } else if (batter.handedness != 0) {
                                        side = 3;
                                    } else {
                                        side = 1;
                                    }
                                    if (strongBatter && side == 1 && (contactEarly || contactMid) || side == 2 && (contactLate || contactEarly)
                                            || side == 3 && (contactLate || contactMid) || !strongBatter && contactMid) {
                                        hitBall(false, batter.sprite[7] - 1);
                                        return;
                                    }
                                } else if (contactLate || contactMid || contactEarly) {
                                    hitBall(false, batter.sprite[7] - 1);
                                    return;
                                }
                            } else if (batter.sprite[7] == 3 && Math.abs(Match.random.nextInt() % 100) < contactChance) {
                                hitBall(false, 1 + Math.abs(Match.random.nextInt() % 3));
                                return;
                            }
                        }
                    }
                    if (this.posY >= 26880 && zoneState == 0) {
                        if (batter.sprite[5] == 1 && (batter.handedness == 1 && posX > 16704 || batter.handedness == 0 && posX < 5824) && shadowY > 11776) {
                            Match.stopPitch();
                            Match.awardBase();
                            Match.hitByPitch = true;
                            Match.setPhase(36);
                            return;
                        }
                        Match.pitchEndX = posX;
                        Match.pitchEndY = shadowY;
                        if ((Match.pitchModifiers & 1) != 0 && !Match.userBatting) {
                            Match.pitchEndX = Match.aimX;
                            Match.pitchEndY = Match.aimY;
                        }
                        if (Match.pitchEndX >> 7 <= 108 && Match.pitchEndX >> 7 >= 67 && Match.pitchEndY >> 7 <= 176 && Match.pitchEndY >> 7 >= 124) {
                            zoneState = 1;
                        } else {
                            zoneState = 2;
                        }
                    }
                    if (tileY > 220) {
                        if (Match.pitchResult() == 0) {
                            return;
                        }
                        zoneState = 0;
                        flags = 0;
                        state = 12;
                        ball.visible = false;
                        breakApplied = false;
                        sprite[13] = 1;
                    }
                    break;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                {
                    if (state == 7) {
                        return;
                    }
                    markStep(4, 0);
                    if (Match.outs == 3 && Match.phase != 13 && Match.phase != 14) {
                        markStep(1, 1);
                        resetStance();
                        return;
                    }
                    markStep(2, 1);
                    int atBase = baseAt();
                    if (hasBall) {
                        if ((flags & 0x1000) != 0) {
                            if (Match.isAnimationDone(sprite)) {
                                markStep(1, 3);
                                resetStance();
                            } else {
                                markStep(2, 3);
                            }
                        } else {
                            markStep(3, 3);
                            for (int i = 10; i < 14; i++) {
                                SoccerPlayer runner;
                                if ((runner = Match.players[i]) != null && (runner.flags & 0x3000) == 0 && runner.visible && skipSlot != runner.slot) {
                                    if (atBase > 0 && runner.forcedBase() == atBase) {
                                        markStep(1, 4 + (i - 10 << 1));
                                        runner.tagOut(this);
                                    } else if (atBase < 4 && atBase > 0 && Match.baseRunners[atBase - 1] == runner.slot) {
                                        markStep(2, 4 + (i - 10 << 1));
                                        runner.tagOut(this);
                                    } else if (overlaps(i)) {
                                        boolean tagged = false;
                                        if (atBase != 0 && Match.countAtBase(atBase, true) > 1) {
                                            markStep(3, 4 + (i - 10 << 1));
                                            tagged = true;
                                            runner.tagOut(this);
                                        } else if (atBase != 0 && (runner.flags & 0x20) != 0) {
                                            markStep(6, 4 + (i - 10 << 1));
                                        } else if (runner.reachedBase() != 0 && runner.reachedBase() != 4) {
                                            markStep(5, 4 + (i - 10 << 1));
                                        } else {
                                            markStep(4, 4 + (i - 10 << 1));
                                            tagged = true;
                                            runner.tagOut(this);
                                        }
                                        if (!tagged) {
                                            int n;
                                            for (n = 0; n < 3; n++) {
                                                if (Match.baseRunners[n] == runner.slot) {
                                                    runner.tagOut(this);
                                                    break;
                                                }
                                            }
                                            markStep(n + 1, 4 + (i - 10 << 1) + 1);
                                            continue;
                                        }
                                        markStep(5, 4 + (i - 10 << 1) + 1);
                                    } else {
                                        markStep(7, 4 + (i - 10 << 1));
                                    }
                                } else {
                                    markStep(6, 4 + (i - 10 << 1) + 1);
                                }
                            }
                            skipSlot = -1;
                            if (atBase > 0) {
                                markStep(1, 12);
                                baseHoldCount++;
                            } else {
                                markStep(2, 12);
                            }
                        }
                    } else {
                        markStep(4, 3);
                    }
                    if (Match.userBatting) {
                        markStep(1, 13);
                        updateAi(atBase);
                        return;
                    }
                    if (!selected) {
                        markStep(2, 13);
                        updateAi(atBase);
                        return;
                    }
                    if (hasBall) {
                        markStep(3, 13);
                        Match.throwHint = decideThrow(false);
                    } else {
                        markStep(4, 13);
                    }
                    if ((ball.flags & 0x101) == 257) {
                        if (Math.abs(posX - catchX) < 2560 && Math.abs(this.posY - catchY) < 2560) {
                            if ((flags & 0x1000) == 0) {
                                Match.updateSelection(true, -1);
                                moveTo(catchX, catchY);
                                flags = 128;
                                if (accelFrame == 0) {
                                    markStep(1, 22);
                                    framesLeft -= 6;
                                    accelFrame = 13;
                                } else {
                                    markStep(2, 22);
                                }
                                Match.selectPlayer(0, 0, this, true);
                                selected = false;
                                return;
                            }
                            markStep(3, 22);
                        } else {
                            markStep(4, 22);
                        }
                    } else {
                        markStep(5, 22);
                    }
                    cooldown--;
                    moveBlock: {
                        switch (state) {
                            case 5:
                                {
                                    boolean skipInput = true;
                                    if (sprite[5] >= 24 && sprite[5] <= 47) {
                                        if (Match.isAnimationDone(sprite)) {
                                            markStep(1, 23);
                                            resetStance();
                                            mode = 2;
                                            state = 2;
                                        } else if (sprite[4] >= 1 && ((Match.keysPressed | Match.keysHeld) & 0x3c02a8) != 0) {
                                            if (mode != 1) {
                                                mode = 2;
                                                state = 2;
                                                skipInput = false;
                                            } else {
                                                markStep(2, 23);
                                            }
                                        } else {
                                            markStep(3, 23);
                                        }
                                    } else {
                                        markStep(4, 23);
                                    }
                                    if (!skipInput) {
                                        break;
                                    }
                                    break moveBlock;
                                }
                            default:
                                break;
                        }
                        if (sprite[5] < 59 && (Match.keysPressed & Match.KEY_ACTION) != 0) {
                            if (hasBall) {
                                if (mode == 1) {
                                    markStep(1, 24);
                                    mode = 2;
                                } else {
                                    markStep(2, 24);
                                    mode = 1;
                                }
                            } else {
                                flags &= ~0xf;
                                if ((flags & 0x5000) == 0 && isOnScreen()) {
                                    if (height >= 3200 && Math.abs(distanceToHitLine()) < 1920) {
                                        markStep(3, 24);
                                        brace();
                                    } else if (cooldown <= 0) {
                                        markStep(4, 24);
                                        leap(speed, diagonalSpeed);
                                    } else {
                                        markStep(5, 24);
                                    }
                                } else {
                                    markStep(6, 24);
                                }
                            }
                        }
                        switch (mode) {
                            case 1:
                                markStep(4, 25);
                                if (((Match.keysPressed | Match.keysHeld) & 0x200200) != 0) {
                                    handleDirection(0, Match.KEY_DOWN, 8, 0, speed);
                                } else if (((Match.keysPressed | Match.keysHeld) & 0x40008) != 0) {
                                    handleDirection(4, Match.KEY_UP, 2, 0, -speed);
                                } else if (((Match.keysPressed | Match.keysHeld) & 0x80020) != 0) {
                                    handleDirection(6, Match.KEY_LEFT, 4, -speed, 0);
                                } else if (((Match.keysPressed | Match.keysHeld) & 0x100080) != 0) {
                                    handleDirection(2, Match.KEY_RIGHT, 6, speed, 0);
                                } else if (((Match.keysPressed | Match.keysHeld) & 4) != 0) {
                                    handleDirection(5, 4, 1, -diagonalSpeed, -diagonalSpeed);
                                } else if (((Match.keysPressed | Match.keysHeld) & 0x10) != 0) {
                                    handleDirection(3, 16, 3, diagonalSpeed, -diagonalSpeed);
                                } else if (((Match.keysPressed | Match.keysHeld) & 0x100) != 0) {
                                    handleDirection(7, 256, 7, -diagonalSpeed, diagonalSpeed);
                                } else if (((Match.keysPressed | Match.keysHeld) & 0x400) != 0) {
                                    handleDirection(1, 1024, 9, diagonalSpeed, diagonalSpeed);
                                } else {
                                    this.velX = 0;
                                    this.velY = 0;
                                    resetStance();
                                }
                                posX += this.velX;
                                this.posY += this.velY;
                                if (hasBall) {
                                    markStep(1, 26);
                                    ball.posX += this.velX;
                                    ball.posY += this.velY;
                                } else {
                                    markStep(2, 26);
                                }
                                if (hitsWall()) {
                                    posX -= this.velX;
                                    this.posY -= this.velY;
                                    if (hasBall) {
                                        markStep(1, 27);
                                        ball.posX -= this.velX;
                                        ball.posY -= this.velY;
                                        break;
                                    }
                                    markStep(2, 27);
                                    break;
                                }
                                markStep(3, 27);
                                Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (this.posY >> 7) - Match.cameraY);
                                break;
                            case 2:
                                if (hasBall) {
                                    if (!throwKeyPressed(262152, 2, atBase) && !throwKeyPressed(1048704, 1, atBase) && !throwKeyPressed(524320, 3, atBase)
                                            && !throwKeyPressed(2097664, 4, atBase)) {
                                        if (sprite[5] >= 59) {
                                            if (sprite[5] >= 59 && sprite[5] <= 66 && sprite[7] <= 1) {
                                                markStep(11, 25);
                                                Match.setAnimationFrame(sprite, sprite[5] + 8, sprite[7], sprite[4], false);
                                            } else {
                                                markStep(12, 25);
                                            }
                                            throwToBase(throwBase);
                                            break;
                                        }
                                        markStep(13, 25);
                                        break;
                                    }
                                    flags |= 0x2000;
                                    if (sprite[5] < 59) {
                                        if (((Match.keysPressed | Match.keysHeld) & 0x100080) != 0) {
                                            markStep(5, 25);
                                            throwBase = 1;
                                            faceThrow(posX, this.posY, 108288, 48256);
                                            break;
                                        }
                                        if (((Match.keysPressed | Match.keysHeld) & 0x80020) != 0) {
                                            markStep(6, 25);
                                            throwBase = 3;
                                            faceThrow(posX, this.posY, 52992, 48256);
                                            break;
                                        }
                                        if (((Match.keysPressed | Match.keysHeld) & 0x40008) != 0) {
                                            markStep(7, 25);
                                            throwBase = 2;
                                            faceThrow(posX, this.posY, 80640, 39040);
                                            break;
                                        }
                                        markStep(8, 25);
                                        throwBase = 4;
                                        faceThrow(posX, this.posY, 80640, 57600);
                                        break;
                                    }
                                    markStep(9, 25);
                                    throwToBase(throwBase);
                                    break;
                                }
                                markStep(14, 25);
                                break;
                            case 3:
                                if ((flags & 0x5000) != 0 && Match.isAnimationDone(sprite)) {
                                    cooldown = 30;
                                    if (hasBall) {
                                        markStep(1, 25);
                                        mode = 2;
                                    } else {
                                        markStep(2, 25);
                                        mode = 1;
                                    }
                                    flags &= ~0x5000;
                                    resetStance();
                                    break;
                                }
                                markStep(3, 25);
                                posX += this.velX;
                                this.posY += this.velY;
                                if (hasBall) {
                                    markStep(1, 26);
                                    ball.posX += this.velX;
                                    ball.posY += this.velY;
                                } else {
                                    markStep(2, 26);
                                }
                                if ((flags & 0x1000) != 0) {
                                    if (hitsWall()) {
                                        posX -= this.velX;
                                        this.posY -= this.velY;
                                        if (hasBall) {
                                            markStep(1, 27);
                                            ball.posX -= this.velX;
                                            ball.posY -= this.velY;
                                            break;
                                        }
                                        markStep(2, 27);
                                        break;
                                    }
                                    markStep(3, 27);
                                    Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (this.posY >> 7) - Match.cameraY);
                                    break;
                                }
                                markStep(4, 27);
                                break;
                            default:
                                break;
                        }
                    }
                    if (hasBall && sprite[5] >= 8 && sprite[5] <= 23) {
                        markStep(1, 28);
                        faceIncomingRunner(atBase);
                        return;
                    }
                    markStep(2, 28);
                    return;
                }
            case 10:
                markStep(3, 0);
                if (Match.outs == 3) {
                    Match.selectedRunner = slot;
                }
                if (Match.userBatting) {
                    if ((Match.keysPressed & 8) != 0 && advanceKey == 2 || (Match.keysPressed & 0x20) != 0 && advanceKey == 4 || (Match.keysPressed & 0x200) != 0 && advanceKey == 8) {
                        markStep(1, 1);
                        selected = true;
                    } else {
                        markStep(2, 1);
                    }
                    if (selected) {
                        markStep(1, 2);
                        updateControlledRunner();
                        return;
                    }
                    markStep(2, 2);
                    updateRunner();
                    return;
                }
                markStep(3, 1);
                updateRunner();
                return;
            case 14:
                markStep(2, 0);
                if (Match.pitcher.state == 2 && (sprite[5] == 0 || sprite[5] == 2)) {
                    Match.batterCommitted = true;
                }
                if (Match.isAnimationDone(sprite)) {
                    if (sprite[5] == 0) {
                        markStep(1, 1);
                        Match.setAnimation(sprite, 5, false);
                    } else if (sprite[5] != 3 && sprite[5] != 5) {
                        if (ball.state == 13) {
                            if (sprite[5] == 2) {
                                markStep(4, 1);
                                Match.setAnimation(sprite, 3, false);
                            } else {
                                markStep(5, 1);
                                resetBatter();
                            }
                        } else {
                            markStep(6, 1);
                        }
                    } else {
                        resetBatter();
                        if (Match.phase == 7) {
                            markStep(2, 1);
                            Match.timer = Match.timerLimit - 5;
                        } else {
                            markStep(3, 1);
                        }
                    }
                } else {
                    markStep(7, 1);
                }
                if (Match.userBatting && (Match.phase == 7 || Match.buntMode && Match.canBunt)) {
                    if (((Match.keysPressed | Match.keysHeld) & 0x1800a0) != 0) {
                        if (((Match.keysPressed | Match.keysHeld) & 0x80020) != 0) {
                            posX -= 256;
                            int limit = handedness == 0 ? 3456 : 17152;
                            if (posX <= limit) {
                                posX = limit;
                            }
                        } else {
                            posX += 256;
                            int limit = handedness == 0 ? 5504 : 19200;
                            if (posX >= limit) {
                                posX = limit;
                            }
                        }
                        Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (this.posY >> 7) - Match.cameraY);
                        return;
                    }
                    if (Match.gameMode == 5 && (Match.keysPressed & Match.KEY_ACTION) == 0) {
                        return;
                    }
                    if ((Match.keysPressed & 0x7c02e8) != 0 && sprite[5] == 1) {
                        markStep(1, 2);
                        if (!Match.buntMode) {
                            updateTimingMessage();
                            Match.setAnimation(sprite, 0, false);
                            if ((Match.keysPressed & Match.KEY_ACTION) != 0) {
                                markStep(1, 3);
                                direction = 5;
                            } else if ((Match.keysPressed & 0x40008) != 0) {
                                markStep(2, 3);
                                direction = 2;
                            } else if ((Match.keysPressed & 0x80020) != 0) {
                                markStep(3, 3);
                                direction = 4;
                            } else if ((Match.keysPressed & 0x100080) != 0) {
                                markStep(4, 3);
                                direction = 6;
                            } else {
                                markStep(5, 3);
                                direction = 8;
                            }
                        } else {
                            markStep(6, 3);
                        }
                        swingState = 1;
                        return;
                    }
                    if (Match.gameMode != 5 && ((Match.keysPressed | Match.keysHeld) & 4) != 0 && sprite[5] == 1 && !Match.buntMode) {
                        markStep(4, 2);
                        Match.setAnimation(sprite, 2, false);
                        direction = 0;
                        return;
                    }
                    if (Match.gameMode != 5 && ((Match.keysPressed | Match.keysHeld) & 4) == 0 && sprite[5] == 2) {
                        markStep(5, 2);
                        Match.setAnimation(sprite, 3, false);
                        return;
                    }
                    break;
                }
                if (!Match.userBatting) {
                    markStep(2, 2);
                    if (Match.phase == 1 && ball.state != 13 && ball.state != 12) {
                        if (ball.posY > 26880 - (ball.velY << 2)) {
                            inPlay = false;
                            if (Math.abs(Match.random.nextInt() % 100) >= swingChance) {
                                markStep(1, 3);
                                return;
                            }
                            if (Match.strikes < 2 && (Match.battingOrder[1] < 2 && Math.abs(Match.random.nextInt() % 100) < 10
                                    || Match.outs < 2 && contactStat < 10 && runnerCount == 1 && Match.activeRunner().base == 1)) {
                                markStep(2, 3);
                                Match.setAnimation(sprite, 2, false);
                            } else {
                                markStep(3, 3);
                                Match.setAnimation(sprite, 0, false);
                            }
                            Match.batterCommitted = true;
                            return;
                        }
                        markStep(4, 3);
                        return;
                    }
                    markStep(5, 3);
                    return;
                }
                markStep(3, 2);
                return;
            case 15:
                markStep(1, 0);
                switch (state) {
                    case 1:
                        markStep(3, 1);
                        Match.setAnimation(sprite, 0, false);
                        Match.buntMode = false;
                        Match.selectPitch(0);
                        state = 2;
                        break;
                    case 2:
                        break;
                    case 4:
                        if (Match.phase != 11 && runnerCount > 0) {
                            markStep(1, 1);
                            Match.checkRunners();
                            return;
                        }
                        markStep(2, 1);
                        return;
                    default:
                        markStep(5, 1);
                        return;
                }
                markStep(1, 2);
                if (sprite[5] == 0) {
                    if (sprite[7] == 5) {
                        if (Match.userBatting) {
                            int roll = Math.abs(Match.random.nextInt() % 100);
                            if (Match.difficulty == 0) {
                                if (Match.gameMode != 5 && roll >= 50) {
                                    if (Match.pitchBreaks[2] == Match.pitchBreaks[3] && Match.pitchBreaks[2] == Match.pitchBreaks[1]) {
                                        markStep(2, 3);
                                        ball.state = 1 + Math.abs(Match.random.nextInt() % 3);
                                    } else if (roll < 75) {
                                        markStep(3, 3);
                                        ball.state = Match.favoritePitches[0];
                                    } else if (roll < 90) {
                                        markStep(4, 3);
                                        ball.state = Match.favoritePitches[1];
                                    } else {
                                        markStep(5, 3);
                                        ball.state = Match.favoritePitches[2];
                                    }
                                } else {
                                    markStep(1, 3);
                                    ball.state = 0;
                                }
                            } else if (roll < Match.pitchWeights[0]) {
                                markStep(6, 3);
                                ball.state = 0;
                            } else if (roll < Match.pitchWeights[0] + Match.pitchWeights[1]) {
                                markStep(7, 3);
                                ball.state = 1;
                            } else if (roll < Match.pitchWeights[0] + Match.pitchWeights[1] + Match.pitchWeights[2]) {
                                markStep(8, 3);
                                ball.state = 2;
                            } else {
                                markStep(9, 3);
                                ball.state = 3;
                            }
                        } else {
                            markStep(10, 3);
                        }
                        if (Match.userBatting && Match.practiceMode) {
                            ball.state = Match.practicePitch;
                        }
                        ball.flags = 1;
                        ball.inPlay = true;
                        ball.visible = false;
                        return;
                    }
                    if (sprite[7] == 8) {
                        markStep(11, 3);
                        Match.players[kind].hasBall = false;
                        ball.visible = true;
                        return;
                    }
                    markStep(12, 3);
                    return;
                }
                markStep(13, 3);
                return;
            default:
                break;
        }
    }

    private void hitBall(boolean bunt, int swingZone) {
        Match.rosterStats[Match.batter.rosterIndex][19]++;
        Match.batter.inPlay = false;
        flags = 257;
        ballLanded = false;
        if (!Match.userBatting) {
            for (int i = 10; i < 14; i++) {
                if (Match.players[i] != null) {
                    Match.players[i].flags &= ~0x18;
                }
            }
        }
        int roll = Math.abs(Match.random.nextInt() % 100);
        int minPower = 1300;
        int batterPower = Match.batter.powerStat;
        int maxPower = batterPower + 1300;
        if (bunt) {
            minPower = 325;
            maxPower = 625;
            hitElevation = Match.random.nextInt() % 7;
            hitAngle = Match.random.nextInt() % 128;
        } else if (Match.gameMode == 5) {
            switch (swingZone) {
                case 1:
                    hitAngle = 14 + Math.abs(Match.random.nextInt() % 113);
                    break;
                case 2:
                    hitAngle = -56 + Math.abs(Match.random.nextInt() % 85);
                    break;
                case 3:
                    hitAngle = -14 - Math.abs(Match.random.nextInt() % 113);
                    break;
                default:
                    break;
            }
        } else {
            int sideBias = 10;
            if (Match.batter.handedness == Match.pitcherHand) {
                sideBias = -10;
            }
            int quality = roll - 21 + Match.batter.contactStat * 3 - breakStrength + sideBias;
            if (Match.difficulty == 0) {
                if (Match.userBatting) {
                    quality += 15;
                } else {
                    quality -= 10;
                }
            } else if (Match.difficulty == 2) {
                if (Match.userBatting) {
                    quality -= 5;
                } else {
                    quality += 5;
                }
            } else if (Match.difficulty == 3) {
                if (Match.userBatting) {
                    quality -= 10;
                } else {
                    quality += 10;
                }
            }
            switch (Match.batterBonus) {
                case 1:
                    quality += 20;
                    break;
                case 3:
                    quality += 15;
                    break;
                case 6:
                    quality += 10;
                    break;
                default:
                    break;
            }
            byte cell = zoneCell(this.posX, shadowY);
            int threshold = 94;
            int pull = 0;
            if (Match.batter.direction == 4) {
                threshold -= 10;
                if (cell == 3 || cell == 6 || cell == 9) {
                    quality = 0;
                } else if (Match.batter.handedness != 0) {
                    pull = 2;
                } else {
                    pull = 1;
                }
            } else if (Match.batter.direction == 6) {
                threshold -= 10;
                if (cell == 1 || cell == 4 || cell == 7) {
                    quality = 0;
                } else if (Match.batter.handedness == 0) {
                    pull = 2;
                } else {
                    pull = 1;
                }
            }
            if (roll < threshold) {
                int sideRoll = Math.abs(Match.random.nextInt() % 3);
                if (pull != 1 && (pull != 0 || sideRoll != 0)) {
                    if (pull != 2 && (pull != 0 || sideRoll != 1)) {
                        hitAngle = -14 + Math.abs(Match.random.nextInt() % 113);
                        maxPower += 70;
                    } else {
                        hitAngle = 28 + Math.abs(Match.random.nextInt() % 85);
                        maxPower -= 30;
                    }
                } else {
                    hitAngle = -28 - Math.abs(Match.random.nextInt() % 85);
                    maxPower -= 20;
                }
                if (Match.batter.direction != 5 && Match.batter.direction != 4 && Match.batter.direction != 6) {
                    switch (Match.batter.direction) {
                        case 2:
                            if (cell > 6) {
                                hitElevation = -7 - Math.abs(Match.random.nextInt() % 14);
                                minPower = 1450;
                                break;
                            }
                            if (quality < 20) {
                                hitElevation = 99 + Math.abs(Match.random.nextInt() % 21);
                                break;
                            }
                            if (quality < 40) {
                                hitElevation = 56 + Math.abs(Match.random.nextInt() % 14);
                                maxPower -= 550;
                                break;
                            }
                            if (quality < 65) {
                                maxPower -= 150;
                                hitElevation = 71 + Math.abs(Match.random.nextInt() % 28);
                                break;
                            }
                            hitElevation = 71 + Math.abs(Match.random.nextInt() % 14);
                            minPower = 1690;
                            maxPower = 1725 + (Match.batter.powerStat << 3) / 47;
                            break;
                        case 8:
                            if (cell < 4) {
                                hitElevation = 99 + Math.abs(Match.random.nextInt() % 28);
                                maxPower -= 500;
                                break;
                            }
                            if (quality < 20) {
                                hitElevation = -7 - Math.abs(Match.random.nextInt() % 14);
                                minPower = 1450;
                                maxPower = 1500;
                                break;
                            }
                            if (quality < 60) {
                                minPower = 1525;
                                maxPower += 300;
                                hitElevation = -42 - Math.abs(Match.random.nextInt() % 14);
                                break;
                            }
                            minPower = 2025;
                            maxPower += 900;
                            hitElevation = -14 - Math.abs(Match.random.nextInt()) % 21;
                            break;
                        default:
                            break;
                    }
                } else if (quality < 20) {
                    int pick;
                    if ((pick = Math.abs(Match.random.nextInt() % 3)) > 1) {
                        hitElevation = 99 + Math.abs(Match.random.nextInt() % 21);
                        maxPower = 1500;
                    } else if (pick > 0) {
                        hitElevation = -7 - Math.abs(Match.random.nextInt() % 14);
                        minPower = 1450;
                        maxPower = 1500;
                    } else {
                        hitElevation = 21 + Math.abs(Match.random.nextInt() % 14);
                        minPower = 1000;
                        maxPower -= 700;
                    }
                } else if (quality < 25) {
                    hitElevation = 56 + Math.abs(Match.random.nextInt() % 14);
                    maxPower -= 550;
                } else if (quality < 30) {
                    hitElevation = 28 + Math.abs(Match.random.nextInt() % 14);
                    minPower = 1300;
                    maxPower = 1500;
                } else if (quality < 35) {
                    hitElevation = 28 + Math.abs(Match.random.nextInt() % 21);
                    maxPower = 1250;
                } else if (quality < 55) {
                    minPower = 1525;
                    maxPower += 300;
                    hitElevation = -42 - Math.abs(Match.random.nextInt() % 14);
                } else if (quality < 63) {
                    minPower = 1580;
                    maxPower = 1630 + (Match.batter.powerStat << 3) / 47;
                    hitElevation = 71 + Math.abs(Match.random.nextInt() % 28);
                } else if (quality < 90) {
                    minPower = 2025;
                    maxPower += 900;
                    int pick = Math.abs(Match.random.nextInt());
                    hitElevation = -14 - pick % 21;
                    if (Match.batter.direction == 4) {
                        if ((pick & 1) == 0) {
                            hitAngle = -14 - Math.abs(Match.random.nextInt() % 7);
                        } else {
                            hitAngle = -71 + Math.abs(Match.random.nextInt() % 35);
                        }
                    } else if (Match.batter.direction == 6) {
                        if ((pick & 1) == 0) {
                            hitAngle = 14 + Math.abs(Match.random.nextInt() % 7);
                        } else {
                            hitAngle = 71 + Math.abs(Match.random.nextInt() % 35);
                        }
                    }
                } else if (quality < 110) {
                    minPower = 1600;
                    maxPower += 500;
                    hitElevation = 14 + Math.abs(Match.random.nextInt() % 28);
                } else {
                    minPower = 1620;
                    maxPower = 1680 + (Match.batter.powerStat << 3) / 47;
                    hitElevation = 71 + Math.abs(Match.random.nextInt() % 14);
                }
            } else {
                hitElevation = Math.abs(Match.random.nextInt() % 85);
                if (swingZone == 3) {
                    hitAngle = -113 - Math.abs(Match.random.nextInt() % 35);
                } else if (swingZone == 2) {
                    hitElevation = 128 + Math.abs(Match.random.nextInt() % 28);
                    hitAngle = -92 + Math.abs(Match.random.nextInt() % 56);
                } else {
                    hitAngle = 99 + Math.abs(Match.random.nextInt() % 35);
                }
            }
        }
        // Straighter hits carry farther: |hitAngle| of 30 or less gets +200, up to 71 gets +150,
        // and wider angles get +80.
        if (hitAngle <= 71 && hitAngle >= -71) {
            if (hitAngle <= 43 && hitAngle >= -43) {
                if (hitAngle <= 30 && hitAngle >= -30) {
                    minPower += 200;
                } else {
                    minPower += 150;
                }
            } else {
                minPower += 150;
            }
        } else {
            minPower += 80;
        }
        Match.onHit();
        progress = minPower;
        if (maxPower != minPower) {
            progress += Math.abs(Match.random.nextInt() % (maxPower - minPower));
        }
        progress += progress * powerBonus >> 7;
        if (Match.userBatting && swingState >= 15) {
            if (Match.difficulty == 0) {
                progress += progress * 15 >> 7;
            } else if (Match.difficulty == 1) {
                progress += progress * 12 >> 7;
            } else if (Match.difficulty == 2) {
                progress += progress << 3 >> 7;
            } else {
                progress += progress * 6 >> 7;
            }
        }
        boolean derbyHomer = false;
        if (Match.gameMode == 5) {
            if (swingState >= 15) {
                Match.derbyHomerChance += 10;
            }
            if (Math.abs(Match.random.nextInt() % 100) < Match.derbyHomerChance) {
                Match.derbyHomer();
                derbyHomer = true;
                if ((hitElevation = 35 + Math.abs(Match.random.nextInt() % 28)) > 45) {
                    batterPower -= 200;
                } else {
                    batterPower += 50;
                }
            } else {
                Match.derbyMiss();
                hitElevation = Math.abs(Match.random.nextInt() % 128);
            }
            progress = minPower + Math.abs(Match.random.nextInt() % (batterPower >> 1));
        }
        if (Match.replayHit) {
            progress = Match.savedPower;
            hitElevation = Match.savedElevation;
            hitAngle = Match.savedAngle;
        }
        Match.savedPower = progress;
        Match.savedElevation = hitElevation;
        Match.savedAngle = hitAngle;
        int savedX = this.posX;
        int savedY = this.posY;
        int savedHeight = height;
        this.posX = 80640;
        this.posY = 57600;
        height = 1920;
        if (Match.gameMode == 1) {
            progress = progress * 95 / 100;
        }
        int groundSpeed = applyLaunch(progress);
        simulateFlight();
        if (Match.gameMode == 5) {
            int zone;
            if ((zone = Match.fieldZone(this.targetX, targetY)) == 127 && derbyHomer) {
                if (hitElevation < 10) {
                    hitElevation = 10 + Match.random.nextInt() % 30;
                }
                while (Match.fenceDistance(landX, landY) >= -3000) {
                    progress += 100;
                    applyLaunch(progress);
                    simulateFlight();
                }
                progress += 50 + Match.random.nextInt() % 100;
                groundSpeed = applyLaunch(progress);
                simulateFlight();
            } else if (zone == 0 && !derbyHomer) {
                while (Match.outerWallDistance(landX, landY) <= 512) {
                    progress -= 50;
                    applyLaunch(progress);
                    simulateFlight();
                }
                progress -= 50 + Match.random.nextInt() % 50;
                groundSpeed = applyLaunch(progress);
                simulateFlight();
            }
        }
        this.posX = savedX;
        this.posY = savedY;
        height = savedHeight;
        hitNormal[0] = velY;
        hitNormal[1] = -velX;
        int length;
        if (hitNormal[0] == 0) {
            length = Math.abs(hitNormal[1]);
        } else if (hitNormal[1] == 0) {
            length = Math.abs(hitNormal[0]);
        } else {
            int lengthSq;
            // Fixed-point square root by Newton iteration.
            if ((lengthSq = (int) ((long) hitNormal[0] * hitNormal[0] >> 7) + (int) ((long) hitNormal[1] * hitNormal[1] >> 7)) >= 0 && lengthSq != 0) {
                int r1;
                int r2;
                int r3;
                int r4;
                int r5;
                int r6;
                int r7;
                int r8;
                length = (r8 = (r7 = (r6 = (r5 = (r4 = (r3 = (r2 = (r1 = lengthSq + 128 >> 1)
                        + (int) (((long) lengthSq << 14) / r1 >> 7) >> 1) + (int) (((long) lengthSq << 14) / r2 >> 7) >> 1)
                        + (int) (((long) lengthSq << 14) / r3 >> 7) >> 1) + (int) (((long) lengthSq << 14) / r4 >> 7) >> 1)
                        + (int) (((long) lengthSq << 14) / r5 >> 7) >> 1) + (int) (((long) lengthSq << 14) / r6 >> 7) >> 1)
                        + (int) (((long) lengthSq << 14) / r7 >> 7) >> 1) + (int) (((long) lengthSq << 14) / r8 >> 7) >> 1;
            } else {
                length = 0;
            }
        }
        if (length != 0) {
            hitNormal[0] = (int) (((long) hitNormal[0] << 14) / length >> 7);
            hitNormal[1] = (int) (((long) hitNormal[1] << 14) / length >> 7);
        } else {
            hitNormal[0] = 0;
            hitNormal[1] = 0;
        }
        Match.cameraTarget = this;
        if (hitAngle <= 0) {
            hitToRight = false;
        } else {
            hitToRight = true;
        }
        if (hitAngle < 32 && hitAngle > -32) {
            Match.viewX = 11264;
            Match.viewY = 22528;
        } else if (hitAngle > 0) {
            if (hitAngle < 96) {
                Match.viewX = 4480;
                Match.viewY = 22528;
            } else {
                Match.viewX = 4480;
                Match.viewY = 14080;
            }
        } else if (hitAngle > -96) {
            Match.viewX = 18048;
            Match.viewY = 22528;
        } else {
            Match.viewX = 18048;
            Match.viewY = 14080;
        }
        if (Match.userBatting) {
            Match.viewY = 22528;
        }
        throwerIndex = -1;
        lastVelX = velX;
        lastVelY = velY;
        lastVelZ = velZ;
        velX = sin(hitAngle) * groundSpeed >> 16;
        velY = -(cos(hitAngle) * groundSpeed >> 16);
        if (hitElevation >= 128) {
            velX = -velX;
        }
    }

    private int applyLaunch(int power) {
        int groundSpeed = cos(hitElevation) * power >> 16;
        velX = (sin(hitAngle) * groundSpeed >> 16 << 7) / 128;
        velY = (-(cos(hitAngle) * groundSpeed >> 16) << 7) / 128;
        velZ = sin(hitElevation) * power >> 16;
        if (hitElevation >= 128) {
            velX = -velX;
        }
        return groundSpeed;
    }

    public final boolean isOnScreen() {
        int slack = 0;
        if (kind != 0) {
            slack = 30;
        }
        if (sprite[2] >= -slack && sprite[2] <= slack + 176 && sprite[3] >= -slack && sprite[3] <= slack + 220) {
            return true;
        }
        return false;
    }

    // Runs the flight ahead of time to find the catch and landing points.
    private void simulateFlight() {
        int savedVelX = this.velX;
        int savedVelY = this.velY;
        int savedVelZ = velZ;
        int savedX = this.posX;
        int savedY = this.posY;
        int savedHeight = height;
        Match.launchX = this.posX >> 7;
        Match.launchY = this.posY >> 7;
        int catchFrame = 0;
        framesLeft = 0;
        while (true) {
            framesLeft++;
            velZ -= 50;
            this.posX += this.velX;
            this.posY += this.velY;
            height += velZ;
            if (Match.gameMode != 5 && bouncesOffWall()) {
                clampToWall();
                landX = this.posX;
                landY = this.posY;
                break;
            }
            if (height < 0) {
                landX = this.posX;
                landY = this.posY;
                break;
            }
            if (velZ < 0 && height <= 2133 && catchFrame == 0) {
                catchFrame = framesLeft;
                catchX = this.posX;
                catchY = this.posY;
            }
        }
        if (catchFrame == 0) {
            catchX = landX;
            catchY = landY;
        }
        this.targetX = this.posX;
        targetY = this.posY;
        this.velX = savedVelX;
        this.velY = savedVelY;
        velZ = savedVelZ;
        this.posX = savedX;
        this.posY = savedY;
        height = savedHeight;
        int dx = (this.targetX >> 7) - (this.posX >> 7);
        int dy = (targetY >> 7) - (this.posY >> 7);
        distance = isqrt(dx * dx + dy * dy);
    }

    public static int reactionDelayNear() {
        return Match.reactionFrames[(Match.userBatting ? 0 : 8) + (Match.difficulty << 1)];
    }

    public static int reactionDelayFar() {
        return Match.reactionFrames[(Match.userBatting ? 0 : 8) + (Match.difficulty << 1) + 1];
    }

    private int reactionDelay() {
        if (kind <= 6) {
            return reactionDelayNear();
        }
        return reactionDelayFar();
    }

    public final void assignFielders() {
        if (!Match.userBatting) {
            Match.catcherIndex = 0;
            Match.clearSelection();
            Match.ballMarker[13] = 5;
            SoccerPlayer fielder;
            SoccerPlayer infielder = fielder = nearestToHitLine(1, 6);
            boolean canIntercept;
            if (hitElevation > 28 && ball.distance >= 381) {
                canIntercept = false;
            } else if (ball.distance > 381) {
                infielder.interceptHitLine();
                infielder.state = 0;
                infielder.flags = 16;
                int frames = 5;
                if (ball.velY != 0) {
                    frames = 5 + Math.abs((57600 - infielder.targetY) / ball.velY);
                }
                if (frames < infielder.framesLeft) {
                    canIntercept = false;
                } else {
                    canIntercept = true;
                }
            } else {
                canIntercept = true;
            }
            if (canIntercept) {
                Match.catcherIndex = fielder.kind;
            } else if (landY > Match.wallLineY() && (landX < 0 || landX >> 7 >= 1260 || landY >> 7 >= 564 || Match.fieldZone(landX, landY) == 1)) {
                fielder = this;
                Match.cameraTarget = this;
                Match.ballOutOfPlay = true;
            } else {
                if (distance << 7 > 24795) {
                    fielder = Match.nearestFielder(catchX, catchY, 7, 9);
                } else {
                    fielder = nearestToHitLine(7, 9);
                }
                Match.selectPlayer(catchX - fielder.posX, catchY - fielder.posY, fielder, false);
            }
            if (fielder.kind != 0 && Match.controlMode == 0) {
                fielder.selected = true;
                fielder.mode = 1;
            }
        }
    }

    private static SoccerPlayer nearestToHitLine(int first, int last) {
        int best = Integer.MAX_VALUE;
        SoccerPlayer nearest = null;
        int[] offset = new int[2];
        for (int i = first; i <= last; i++) {
            if (i != 2) {
                SoccerPlayer fielder = Match.players[i];
                offset[0] = fielder.posX - ball.posX;
                offset[1] = fielder.posY - ball.posY;
                int dist;
                if ((dist = Math.abs(dot(hitNormal, offset))) < best) {
                    best = dist;
                    nearest = fielder;
                }
            }
        }
        return nearest;
    }

    private void setSpeedToward(int baseSpeed) {
        long scaledSpeed = baseSpeed;
        switch (kind) {
            case 0:
                scaledSpeed = baseSpeed * 180 >> 7;
                break;
            case 1:
            case 2:
                scaledSpeed = baseSpeed * 230 >> 7;
                break;
            case 3:
            case 5:
                scaledSpeed = baseSpeed * 230 >> 7;
                break;
            case 4:
            case 6:
                scaledSpeed = baseSpeed * 230 >> 7;
                break;
            case 7:
            case 8:
            case 9:
                scaledSpeed = baseSpeed * 230 >> 7;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                scaledSpeed = baseSpeed * 230 >> 7;
                if ((flags & 8) != 0) {
                    scaledSpeed = scaledSpeed * 92L >> 7;
                }
                break;
            default:
                break;
        }
        int dx = (this.targetX >> 7) - (posX >> 7);
        int dy = (targetY >> 7) - (posY >> 7);
        int screenDx = dx << 6 >> 7;
        int screenDy = dy * 150 >> 7;
        distance = isqrt(screenDx * screenDx + screenDy * screenDy);
        if (distance == 0) {
            velX = 0;
            velY = 0;
            framesLeft = 0;
            return;
        }
        distance <<= 7;
        framesLeft = (int) ((scaledSpeed << 16) / distance);
        velX = framesLeft * (this.targetX - posX) >> 16;
        velY = framesLeft * (targetY - posY) >> 16;
        framesLeft = (int) (distance / scaledSpeed);
        distance >>= 7;
    }

    private static int pitchVelocity(int speedStat) {
        long frames = 387072000L / (speedStat * 5280);
        return (int) (8320 * (Match.difficulty >= 2 ? 53 : 58) / frames);
    }

    private boolean overlaps(int index) {
        if (index > 0) {
            int[] own = new int[4];
            int[] other = new int[4];
            own[0] = posX - 768;
            own[1] = posY - 768;
            own[2] = posX + 768;
            own[3] = posY + 768;
            other[0] = Match.players[index].posX - 768;
            other[1] = Match.players[index].posY - 768;
            other[2] = Match.players[index].posX + 768;
            other[3] = Match.players[index].posY + 768;
            if (own[0] <= other[2] && own[2] >= other[0] && own[1] <= other[3] && own[3] >= other[1]) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int forcedBase() {
        if (base == 4 && targetBase == 1) {
            return 1;
        }
        if (base == 1 && Match.runnersBehind(this) > 0) {
            return 2;
        }
        if (base == 2 && Match.runnersBehind(this) > 1) {
            return 3;
        }
        if (base == 3 && Match.runnersBehind(this) > 2) {
            return 4;
        }
        return 0;
    }

    public final int baseAt() {
        if (posX < 109056 && posX > 107520 && posY < 49024 && posY > 47488) {
            return 1;
        }
        if (posX < 82944 && posX > 78336 && posY < 39808 && posY > 38272) {
            return 2;
        }
        if (posX < 53760 && posX > 52224 && posY < 49024 && posY > 47488) {
            return 3;
        }
        if (posX < 81408 && posX > 79872 && posY < 58368 && posY > 56832) {
            return 4;
        }
        if (posX < 81408 && posX > 79872 && posY < 48640 && posY > 47104) {
            return 5;
        }
        return 0;
    }

    public final int reachedBase() {
        if (progress == 128) {
            return 1;
        }
        if (progress == 256) {
            return 2;
        }
        if (progress == 384) {
            return 3;
        }
        if (progress == 512) {
            return 4;
        }
        return 0;
    }

    private boolean isOutfielder() {
        if (kind >= 7 && kind <= 9) {
            return true;
        }
        return false;
    }

    private static boolean inRect(int px, int py, int left, int top, int rectWidth, int rectHeight) {
        if (py >= top && py <= top + rectHeight && px >= left && px <= left + rectWidth) {
            return true;
        }
        return false;
    }

    public final boolean isInStrikeZone() {
        return inRect(posX, shadowY, 8640, 15872, 5248, 6656);
    }

    private void startPitch(int speedStat) {
        if (state == 6) {
            for (int i = 0; i < 20; i++) {
                wobble[i] = (short) Math.abs(Match.random.nextInt() % 3);
            }
        }
        if (!Match.userBatting) {
            targetHeight = 26880 - targetY;
        } else if (Match.tutorialPitch) {
            this.targetX = 11264;
            targetHeight = 7680;
        } else if (Match.gameMode == 5) {
            this.targetX = 11264;
            targetHeight = 7680;
        } else {
            if (Match.balls == 0 && Match.strikes == 0 || Match.balls == 0 && Match.strikes == 1 || Match.balls == 1 && Match.strikes == 1
                    || Match.balls == 2 && Match.strikes == 1 || Match.balls == 1 && Match.strikes == 0) {
                pickPitchTarget(25, 35, 15, 15);
            } else if (Match.balls == 2 && Match.strikes == 0 || Match.balls == 3 && Match.strikes == 1) {
                pickPitchTarget(25, 40, 20, 10);
            } else if (Match.balls == 3 && Match.strikes == 0) {
                pickPitchTarget(30, 40, 20, 5);
            } else if (Match.balls == 0 && Match.strikes == 2) {
                pickPitchTarget(5, 10, 15, 45);
            } else if (Match.balls == 1 && Match.strikes == 2) {
                pickPitchTarget(5, 10, 25, 35);
            } else if (Match.balls == 2 && Match.strikes == 2) {
                pickPitchTarget(10, 20, 35, 25);
            } else if (Match.balls == 3 && Match.strikes == 2) {
                pickPitchTarget(20, 30, 25, 20);
            }
        }
        int pitchVel = pitchVelocity(speedStat);
        this.posX = 11648;
        this.posY = 18560;
        height = 5120;
        targetY = 26880;
        if (Match.gameMode != 5) {
            breakStrength = Match.pitchBreaks[state];
            if (Match.userBatting && Match.practiceMode) {
                breakStrength = 20;
            }
            int condition;
            if ((condition = Match.pitchCondition(state)) <= 96) {
                breakStrength -= 3 + (96 - condition) / 6;
            } else if (condition <= 115) {
                breakStrength--;
            }
            if (Match.userBatting) {
                Match.aimError = 0;
                Match.pitchSpeedOffset = Match.random.nextInt() % 6 - 3;
            }
            if (Match.difficulty == 0) {
                if (!Match.userBatting) {
                    breakStrength++;
                } else {
                    breakStrength--;
                }
            } else if (Match.difficulty == 2) {
                if (Match.userBatting) {
                    breakStrength++;
                } else {
                    breakStrength--;
                }
            } else if (Match.difficulty == 3) {
                if (Match.userBatting) {
                    breakStrength += 2;
                } else {
                    breakStrength--;
                }
            }
            if ((Match.pitchSpeedOffset = Match.pitchSpeedOffset * Match.pitcherStats[Match.pitcherIndex][29] / 100) == 0) {
                Match.pitchSpeedOffset = 1;
            }
            pitchVel = pitchVelocity(pitchSpeed = speedStat + breakStrength + Match.pitchSpeedOffset + (Match.random.nextInt() % 4 - 1));
            if ((Match.pitchModifiers & 2) != 0) {
                pitchVel = pitchVel * 141 >> 7;
            }
            if ((Match.pitchModifiers & 1) == 0 && (Match.aimError = Match.aimError * Match.pitcherStats[Match.pitcherIndex][29] / 100) == 0) {
                Match.aimError = -1;
            }
            if (!Match.userBatting && (Match.pitchModifiers & 1) == 0) {
                int error = Math.abs(Match.aimError);
                int range = Match.attributeMax(Match.pitcherAttributes[5]) - Match.attributeMin(Match.pitcherAttributes[5]);
                int spread;
                if ((spread = error >= range ? range - 1 : error) == 0) {
                    spread = 1;
                }
                int offsetX = Math.abs(11264 - Match.aimX) * (Math.abs(Match.random.nextInt() % spread) + 1) / range;
                int offsetY = Math.abs(19200 - Match.aimY) * (Math.abs(Match.random.nextInt() % spread) + 1) / range;
                int stepX = offsetX == 0 ? 127 : offsetX;
                int stepY = offsetY == 0 ? 127 : offsetY;
                if ((Match.pitchModifiers & 8) != 0) {
                    if (this.targetX < 11264) {
                        while (this.targetX >> 7 >= 67) {
                            this.targetX -= stepX;
                        }
                    } else {
                        while (this.targetX >> 7 <= 108) {
                            this.targetX += stepX;
                        }
                    }
                    targetHeight += stepY;
                } else {
                    this.targetX += stepX;
                    targetHeight += stepY;
                }
                if (26880 - targetHeight < 9856) {
                    targetHeight = 17024;
                }
            }
        }
        setSpeedToward(pitchVel);
        accelX = (this.velX + (this.velX * 6 >> 3)) / this.framesLeft;
        accelY = (this.velY + (this.velY * 6 >> 3)) / this.framesLeft;
        this.velX >>= 3;
        this.velY >>= 3;
        accelZ = ((velZ = (targetHeight - height) / this.framesLeft) + (velZ * 6 >> 3)) / this.framesLeft;
        velZ >>= 3;
        spinStep = 768 / this.framesLeft;
        flags = 2;
        if (!Match.userBatting) {
            int simVelX = this.velX;
            int simVelY = velY;
            int simVelZ = velZ;
            int simX = posX;
            int simY = posY;
            int simHeight = height;
            int simAccelX = accelX;
            int simAccelY = accelY;
            int simAccelZ = accelZ;
            int simFrames = framesLeft;
            short wobbleStep = 0;
            breakCounter = framesLeft >> 1;
            if (state != 2 && state != 1) {
                if (state == 7) {
                    breakStep = (Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter;
                    breakStep = -breakStep;
                } else if (state == 5) {
                    breakStep = (Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter;
                    simVelX = 0;
                    for (int n = breakCounter; n >= 0; n--) {
                        simVelX += breakStep;
                    }
                    if (Match.pitcherHand != 0) {
                        simVelX = -simVelX;
                    } else {
                        breakStep = -breakStep;
                    }
                } else if (state == 6) {
                    breakStep = (Math.max(breakStrength, 0) << 2 << 7) / framesLeft / breakCounter;
                    simVelZ = 0;
                    for (int n = breakCounter; n >= 0; n--) {
                        simVelZ += breakStep >> 2;
                    }
                    breakStep = -breakStep;
                }
            } else {
                breakStep = (Math.max(breakStrength, 0) * 3 << 7) / framesLeft / breakCounter;
                int total = 0;
                for (int n = breakCounter; n >= 0; n--) {
                    total += breakStep;
                }
                if (state == 2) {
                    simVelZ = total;
                    breakStep = -breakStep;
                } else if (Match.pitcherHand != 1) {
                    simVelX = -total;
                } else {
                    simVelX = total;
                    breakStep = -breakStep;
                }
            }
            int crossY;
            do {
                if (state == 3) {
                    if (simFrames-- == framesLeft - breakCounter) {
                        simAccelY >>= 1;
                        simAccelZ >>= 1;
                        simAccelX >>= 1;
                        simVelY >>= 1;
                        simVelZ >>= 1;
                        simVelX >>= 1;
                    }
                } else if (state == 1) {
                    simVelX += breakStep;
                } else if (state == 2) {
                    simVelZ += breakStep;
                } else if (state == 7) {
                    if (breakCounter-- <= 0) {
                        simVelZ += breakStep;
                    }
                } else if (state == 5) {
                    simVelX += breakStep;
                } else if (state == 6) {
                    if (breakCounter-- % 2 == 0) {
                        switch (wobble[wobbleStep]) {
                            case 0:
                                simVelX -= breakStep;
                                break;
                            case 1:
                                simVelX += breakStep;
                                break;
                            default:
                                break;
                        }
                        wobbleStep++;
                    }
                    simVelZ += breakStep >> 2;
                }
                simVelX += simAccelX;
                simX += simVelX;
                simVelY += simAccelY;
                simY += simVelY;
                simVelZ += simAccelZ;
                simHeight += simVelZ;
                crossY = simY - simHeight;
            } while (simY < 26880);
            powerBonus = 0;
            pitchHistory[historyIndex] = 0;
            int zoneRing;
            if (inRect(simX, crossY, 10368, 18048, 1792, 2304)) {
                swingChance = 90;
                pitchHistory[historyIndex] = 16;
                zoneRing = 97;
            } else if (inRect(simX, crossY, 9600, 16896, 3328, 4608)) {
                swingChance = 80;
                pitchHistory[historyIndex] = 16;
                zoneRing = 98;
            } else if (inRect(simX, crossY, 8640, 15872, 5248, 6656)) {
                if (Match.difficulty == 0) {
                    swingChance = 70;
                } else if (Match.difficulty == 2) {
                    swingChance = 70;
                } else {
                    swingChance = 75;
                }
                pitchHistory[historyIndex] = 16;
                zoneRing = 99;
            } else if (inRect(simX, crossY, 7936, 15232, 6656, 7936)) {
                if (Match.difficulty == 0) {
                    swingChance = 40;
                } else if (Match.difficulty == 1) {
                    swingChance = 33;
                } else if (Match.difficulty == 2) {
                    swingChance = 30;
                } else {
                    swingChance = 25;
                }
                zoneRing = 100;
            } else if (inRect(simX, crossY, 6912, 14208, 8704, 9984)) {
                swingChance = 10;
                zoneRing = 101;
            } else {
                swingChance = 0;
                zoneRing = 102;
            }
            if (Match.balls == 3 && Match.strikes == 0) {
                swingChance -= 50;
            }
            pitchHistory[historyIndex] |= state - 1 << 5;
            pitchHistory[historyIndex] |= zoneCell(simX, crossY);
            if (historyIndex > 0 && (pitchHistory[historyIndex - 1] & 0xf) == (pitchHistory[historyIndex] & 0xf)) {
                if ((pitchHistory[historyIndex - 1] & 0x10) != 0 && (pitchHistory[historyIndex] & 0x10) == 0) {
                    swingChance += 20;
                } else if (historyIndex > 1 && (pitchHistory[historyIndex - 2] & 0x10) != 0 && (pitchHistory[historyIndex - 1] & 0x10) != 0) {
                    swingChance = 100;
                } else if (historyIndex > 1 && (pitchHistory[historyIndex - 2] & 0x10) == 0 && (pitchHistory[historyIndex - 1] & 0x10) == 0) {
                    swingChance = 0;
                } else if ((pitchHistory[historyIndex] & 0x10) != 0) {
                    swingChance += 10;
                } else {
                    swingChance -= 10;
                }
            }
            contactChance = Match.batter.contactStat * 5;
            if ((pitchHistory[historyIndex] & 0xf) == 5) {
                contactChance += 20;
            }
            if (historyIndex > 0) {
                if ((pitchHistory[historyIndex] & 0x60) != (pitchHistory[historyIndex - 1] & 0x60)) {
                    if (Match.difficulty == 0) {
                        contactChance -= 15;
                    } else if (Match.difficulty == 1) {
                        contactChance -= 12;
                    } else if (Match.difficulty == 2) {
                        contactChance -= 10;
                    } else {
                        contactChance -= 7;
                    }
                } else if (historyIndex > 1 && (pitchHistory[historyIndex] & 0x60) != (pitchHistory[historyIndex - 2] & 0x60)) {
                    contactChance += 40;
                } else if (Match.difficulty == 0) {
                    contactChance += 10;
                } else if (Match.difficulty == 1) {
                    contactChance += 15;
                } else if (Match.difficulty == 2) {
                    contactChance += 20;
                } else {
                    contactChance += 25;
                }
                int cell;
                if ((cell = pitchHistory[historyIndex] & 0xf) != 5) {
                    int prevCell = pitchHistory[historyIndex - 1] & 0xf;
                    if (cell <= 3 && prevCell >= 7 || cell >= 7 && prevCell <= 3) {
                        contactChance -= 10;
                    } else if ((cell != 1 && cell != 4 && cell != 7 || prevCell != 3 && prevCell != 6 && prevCell != 9)
                            && (cell != 3 && cell != 6 && cell != 9 || prevCell != 1 && prevCell != 4 && prevCell != 7)) {
                        if (cell <= 3 && prevCell <= 3 || cell >= 7 && prevCell >= 7) {
                            contactChance += 20;
                        } else if ((cell == 1 || cell == 4 || cell == 7) && (prevCell == 1 || prevCell == 4 || prevCell == 7)
                                || (cell == 3 || cell == 6 || cell == 9) && (prevCell == 3 || prevCell == 6 || prevCell == 9)) {
                            if (Match.difficulty == 0) {
                                contactChance += 10;
                            } else if (Match.difficulty == 1) {
                                contactChance += 15;
                            } else if (Match.difficulty == 2) {
                                contactChance += 20;
                            } else {
                                contactChance += 25;
                            }
                        }
                    } else {
                        contactChance -= 10;
                    }
                }
            }
            if (historyIndex > 2 && (pitchHistory[historyIndex] & 0x60) == (pitchHistory[historyIndex - 2] & 0x60) && (pitchHistory[historyIndex - 1] & 0x60) == (pitchHistory[historyIndex - 3] & 0x60)) {
                if (Match.difficulty == 0) {
                    contactChance += 20;
                    powerBonus = 9;
                } else if (Match.difficulty == 1) {
                    contactChance += 30;
                    powerBonus = 13;
                } else if (Match.difficulty == 2) {
                    contactChance += 35;
                    powerBonus = 17;
                } else {
                    contactChance += 35;
                    powerBonus = 19;
                }
            }
            if (Match.difficulty == 0) {
                contactChance -= 15;
            } else if (Match.difficulty == 1) {
                contactChance -= 10;
            } else if (Match.difficulty == 2) {
                contactChance += 5;
            } else {
                contactChance += 10;
            }
            contactChance -= Match.contactPenalty;
            if (zoneRing == 99) {
                if ((contactChance -= 10) < 15) {
                    contactChance = 15;
                }
            } else if (zoneRing == 100) {
                contactChance -= 80;
            } else if (zoneRing != 101 && zoneRing != 102) {
                if (contactChance < 15) {
                    contactChance = 15;
                }
            } else {
                contactChance = 0;
            }
            if (++historyIndex == pitchHistory.length) {
                historyIndex--;
                for (int i = 1; i < pitchHistory.length; i++) {
                    pitchHistory[i - 1] = pitchHistory[i];
                }
            }
        }
        int stepVelY = this.velY;
        int stepY = posY;
        int stepAccelY = accelY;
        int frame = 0;
        int halfFrames = framesLeft >> 1;
        zoneEndFrame = -1;
        zoneStartFrame = -1;
        do {
            if (stepY <= 28288) {
                zoneEndFrame = frame;
            }
            if (stepY > 25472 && zoneStartFrame == -1) {
                zoneStartFrame = frame;
            }
            if (halfFrames-- == 0 && state == 3) {
                stepAccelY >>= 1;
                stepVelY >>= 1;
            }
            stepVelY += stepAccelY;
            stepY += stepVelY;
            frame++;
        } while (stepY <= 29696);
        zoneEndFrame -= 3;
        zoneStartFrame -= 5;
        pitchFrame = 0;
    }

    private byte zoneCell(int px, int py) {
        if (inRect(px, py, 7936, 15232, 2432, 2816)) {
            return 1;
        }
        if (inRect(px, py, 10368, 15232, 1792, 2816)) {
            return 2;
        }
        if (inRect(px, py, 12160, 15232, 2432, 2816)) {
            return 3;
        }
        if (inRect(px, py, 7936, 18048, 2432, 2304)) {
            return 4;
        }
        if (inRect(px, py, 10368, 18048, 1792, 2304)) {
            return 5;
        }
        if (inRect(px, py, 12160, 18048, 2432, 2304)) {
            return 6;
        }
        if (inRect(px, py, 7936, 20352, 2432, 2816)) {
            return 7;
        }
        if (inRect(px, py, 10368, 20352, 1792, 2816)) {
            return 8;
        }
        if (inRect(px, py, 12160, 20352, 2432, 2816)) {
            return 9;
        }
        return 0;
    }

    private void advancePitch() {
        spriteSize += spinStep;
        if (spriteSize <= 640) {
            if (sprite[5] != 1) {
                Match.playAnimation(sprite, 1);
            }
        } else if (spriteSize <= 768) {
            if (sprite[5] != 2) {
                Match.playAnimation(sprite, 2);
            }
        } else if (spriteSize <= 1024 && sprite[5] != 3) {
            Match.playAnimation(sprite, 3);
        }
        velX += accelX;
        posX += velX;
        velY += accelY;
        posY += velY;
        velZ += accelZ;
        height += velZ;
        shadowY = posY - height;
    }

    // Picks one of eight facing frames for the given direction, offset by the base frame.
    private static int directionFrame(int dx, int dy, int frame) {
        if (dx == 0) {
            if (dy < 0) {
                frame += 4;
            }
        } else if (dy == 0) {
            if (dx > 0) {
                frame += 2;
            } else {
                frame += 6;
            }
        } else {
            int slope = Math.abs((dy << 7) / dx);
            if (dy > 0) {
                if (dx > 0) {
                    if (slope <= 256) {
                        if (slope > 64) {
                            frame++;
                        } else {
                            frame += 2;
                        }
                    }
                } else if (slope <= 256) {
                    if (slope > 64) {
                        frame += 7;
                    } else {
                        frame += 6;
                    }
                }
            } else if (dx > 0) {
                if (slope > 256) {
                    frame += 4;
                } else if (slope > 64) {
                    frame += 3;
                } else {
                    frame += 2;
                }
            } else if (slope > 256) {
                frame += 4;
            } else if (slope > 64) {
                frame += 5;
            } else {
                frame += 6;
            }
        }
        return frame;
    }

    final int faceToward(int destX, int destY) {
        return faceThrow(posX, posY, destX, destY);
    }

    private int faceThrow(int fromX, int fromY, int toX, int toY) {
        int frame;
        int catchFrame;
        switch (frame = directionFrame(toX - fromX, toY - fromY, 59)) {
            case 59:
                catchFrame = 36;
                break;
            case 60:
                catchFrame = 37;
                break;
            case 61:
                catchFrame = 38;
                break;
            case 62:
                catchFrame = 39;
                break;
            case 64:
                catchFrame = 33;
                break;
            case 65:
                catchFrame = 34;
                break;
            case 66:
                catchFrame = 35;
                break;
            default:
                catchFrame = 32;
                break;
        }
        if (baseAt() > 0) {
            frame += 8;
        }
        if (sprite[5] != frame) {
            Match.setAnimation(sprite, frame, false);
        } else {
            Match.restartAnimation(sprite);
        }
        return catchFrame;
    }

    private void releaseThrow() {
        state = 4;
        flags |= 0x200;
        throwerIndex = kind;
        Match.players[kind].hasBall = false;
        selected = false;
        if (Match.cutsceneTimer > 0) {
            Match.pendingFocus = ball;
            Match.pendingFocusX = 11264;
            Match.pendingFocusY = 14080;
        } else {
            Match.selectPlayer(0, 0, ball, false);
        }
        ball.state = 10;
    }

    final void throwToBase(int baseNumber) {
        if (Match.userBatting) {
            SoccerPlayer runner;
            if (baseNumber > 1) {
                runner = Match.runnerOnBase(baseNumber - 1, null);
            } else {
                runner = Match.runnerOnBase(4, null);
            }
            if (runner != null && (runner.flags & 0x3000) != 0) {
                return;
            }
        }
        if (baseAt() == baseNumber) {
            throwPower = 64;
            return;
        }
        int prevBallFlags = ball.flags;
        int baseX;
        int baseY;
        switch (baseNumber) {
            case 1:
                baseX = 108288;
                baseY = 48256;
                ball.flags = 8;
                break;
            case 2:
                baseX = 80640;
                baseY = 39040;
                ball.flags = 16;
                break;
            case 3:
                baseX = 52992;
                baseY = 48256;
                ball.flags = 32;
                break;
            case 5:
                baseX = 80640;
                baseY = 47872;
                ball.flags = 2048;
                break;
            default:
                baseX = 80640;
                baseY = 57600;
                ball.flags = 64;
                break;
        }
        if (!Match.userBatting && Match.fielderAtBase(baseNumber) == 0) {
            Match.throwHint = 0;
            boolean runInstead = false;
            if (kind == 3 && baseNumber == 1) {
                runInstead = true;
            } else {
                if (((baseX >> 7) - (posX >> 7)) * ((baseX >> 7) - (posX >> 7))
                        + ((baseY >> 7) - (posY >> 7)) * ((baseY >> 7) - (posY >> 7)) < 10000) {
                    runInstead = true;
                }
            }
            if (runInstead) {
                ball.flags = prevBallFlags;
                Match.updateSelection(false, -1);
                accelFrame = 0;
                coverBase(baseNumber, false);
                framesLeft -= 6;
                accelFrame = 13;
                selected = false;
                return;
            }
        }
        int catchFrame = 0;
        if (Match.userBatting) {
            catchFrame = faceThrow(posX, posY, baseX, baseY);
        }
        releaseThrow();
        int receiver;
        if (Match.userBatting && (receiver = Match.fielderAtBase(baseNumber)) != 0) {
            Match.playAnimation(Match.players[receiver].sprite, catchFrame);
            Match.players[receiver].state = 5;
        }
    }

    private void throwToFielder(int index) {
        int catchFrame = throwAt(Match.players[index].posX, Match.players[index].posY);
        Match.playAnimation(Match.players[index].sprite, catchFrame);
        Match.players[index].state = 5;
        relayTarget = index;
    }

    private int throwAt(int destX, int destY) {
        ball.targetX = destX;
        ball.targetY = destY;
        ball.flags = 128;
        int catchFrame = faceThrow(posX, posY, ball.targetX, ball.targetY);
        releaseThrow();
        return catchFrame;
    }

    final void startRun() {
        int frame;
        if (targetBase == 1) {
            this.targetX = 108288;
            targetY = 48256;
            if (base == 4) {
                frame = 1;
            } else {
                frame = 0;
            }
        } else if (targetBase == 2) {
            this.targetX = 80640;
            targetY = 39040;
            if (targetBase > base) {
                frame = 3;
            } else {
                frame = 1;
            }
        } else if (targetBase == 3) {
            this.targetX = 52992;
            targetY = 48256;
            if (targetBase > base) {
                frame = 2;
            } else {
                frame = 3;
            }
        } else {
            this.targetX = 80640;
            targetY = 57600;
            frame = 0;
        }
        if (sprite[5] != frame) {
            Match.playAnimation(sprite, frame);
        } else {
            Match.playAnimation(sprite, -1);
        }
        setSpeedToward(speed);
        if (Match.userBatting && mode < 30) {
            accelFrame = 13;
            return;
        }
        framesLeft += 6;
    }

    final void decideAdvance(int blocked) {
        if (base != 4 && (flags & 0x20) == 0) {
            if (blocked != 1 && targetBase > base && reachedBase() == 0) {
                targetBase = base;
                state = 1;
                return;
            }
            if (blocked != 2 && advanceKey >= base << 1) {
                if (targetBase != base || reachedBase() == 0) {
                    mode = 0;
                }
                targetBase = base + 1;
                state = 1;
            }
        }
    }

    private void advanceOnKey(int keyMask) {
        if ((Match.keysPressed & keyMask) != 0) {
            decideAdvance(0);
        }
    }

    private void updateControlledRunner() {
        if (Match.phase == 3 && !Match.playStopped) {
            if ((flags & 0x3000) == 0) {
                if (advanceKey == 2) {
                    markStep(1, 3);
                    advanceOnKey(262152);
                } else if (advanceKey == 4) {
                    markStep(2, 3);
                    advanceOnKey(524320);
                } else if (advanceKey == 8) {
                    markStep(3, 3);
                    advanceOnKey(2097664);
                } else {
                    markStep(4, 3);
                }
            } else {
                markStep(5, 3);
            }
        } else {
            markStep(6, 3);
        }
        switch (state) {
            case 1:
                startRun();
                state = 2;
                if ((flags & 0x1008) != 0) {
                    markStep(1, 4);
                    flags |= 1;
                    break;
                }
                markStep(2, 4);
                flags = 1;
                break;
            case 2:
                break;
            case 3:
                {
                    if (reachedBase() != 0) {
                        if (base < 4 && Match.baseRunners[base - 1] == slot && (ball.flags & 0x100) == 0) {
                            markStep(3, 4);
                            Match.baseRunners[base - 1] = 0;
                        } else {
                            markStep(4, 4);
                        }
                        if (ballLanded && reachedBase() == 4) {
                            markStep(1, 5);
                            if (Match.outs < 3 && Match.phase != 8) {
                                Match.scoreRun(this, false);
                            }
                        } else {
                            markStep(2, 5);
                        }
                    } else {
                        markStep(5, 4);
                    }
                    mode++;
                    showBaseAnimation();
                    if (Match.countAtBase(base, false) == 1) {
                        advanceKey = base << 1;
                        if (advanceKey == 6) {
                            advanceKey = 8;
                            return;
                        }
                    } else if (base != 1 || advanceKey != 2) {
                        advanceKey = 0;
                    }
                    return;
                }
            case 4:
                markStep(6, 4);
                crossHome();
                return;
            case 6:
                markStep(8, 4);
                celebrate();
                return;
            case 7:
                markStep(7, 4);
                updateWalkOff();
                return;
            case 8:
                markStep(9, 4);
                updateOut();
                return;
            default:
                return;
        }
        markStep(1, 5);
        runStep(false);
    }

    private void updateOut() {
        if ((flags & 0x2000) != 0 && accelFrame >= 0) {
            if (accelFrame-- != 0 && (velX != 0 || velY != 0)) {
                velX = progress * accelFrame / 5;
                velY = advanceKey * accelFrame / 5;
            } else {
                leaveField();
            }
        }
        posX += velX;
        posY += velY;
        Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
    }

    public final void beginRun() {
        state = 1;
        visible = true;
        mode = 30;
        accelFrame = 0;
        selected = true;
        flags = 8;
    }

    private void runStep(boolean autoRunner) {
        if (!Match.playStopped) {
            markStep(1, 6);
            Match.runTimer = 2400;
        } else {
            markStep(2, 6);
        }
        int stepX;
        int stepY;
        if (++accelFrame < 13) {
            markStep(1, 7);
            stepX = velX * accelFrame / 13;
            stepY = velY * accelFrame / 13;
        } else {
            markStep(2, 7);
            stepX = velX;
            stepY = velY;
        }
        boolean canMove;
        if (base == 4) {
            canMove = updatePathProgress(80640, 57600, 0, -1);
        } else if (base == 1) {
            canMove = updatePathProgress(108288, 48256, 128, targetBase == 2 ? 11 : 8);
        } else if (base == 2) {
            canMove = updatePathProgress(80640, 39040, 256, targetBase == 3 ? 10 : 9);
        } else {
            canMove = updatePathProgress(52992, 48256, 384, targetBase == 4 ? 8 : 11);
        }
        if (canMove) {
            markStep(1, 8);
            posX += stepX;
            posY += stepY;
            framesLeft--;
            // The runner arrives once the planned frames are used up, also on a leg too short to
            // need any.
            if (framesLeft <= 0) {
                velX = 0;
                velY = 0;
                state = 3;
                if (!autoRunner || (flags & 0xc2) == 0) {
                    posX = this.targetX;
                    posY = targetY;
                    Match.runnerMoving = false;
                    SoccerPlayer holder;
                    boolean safe;
                    if ((holder = Match.ballHolder()) != null && holder.baseAt() == targetBase) {
                        int chance = Math.min(5, baseHoldCount);
                        if ((flags & 0x1000) == 0 && Math.abs(Match.random.nextInt() % 5) < chance) {
                            tagOut(holder);
                            safe = false;
                        } else {
                            Match.playEffect(2);
                            skipSlot = slot;
                            safe = true;
                        }
                    } else {
                        safe = true;
                    }
                    if (!safe) {
                        markStep(1, 9);
                        return;
                    }
                    if ((flags & 0x18) != 0 && (ball.flags & 0x100) == 0 && this.targetBase > base) {
                        if (Match.phase != 3) {
                            markStep(2, 9);
                            Match.announce(0);
                        } else {
                            markStep(3, 9);
                        }
                        Match.rosterStats[rosterIndex][28]++;
                    } else {
                        markStep(4, 9);
                    }
                    if (autoRunner && (flags & 0x200) != 0) {
                        markStep(1, 10);
                        flags = 516;
                    } else {
                        markStep(2, 10);
                        flags = 4;
                    }
                    base = this.targetBase;
                    switch (this.targetBase) {
                        case 2:
                            this.targetBase = 3;
                            progress = 256;
                            break;
                        case 3:
                            this.targetBase = 4;
                            progress = 384;
                            break;
                        case 4:
                            progress = 512;
                            break;
                        default:
                            if (this.targetBase != 1) {
                                base = 1;
                            }
                            this.targetBase = 2;
                            progress = 128;
                            break;
                    }
                    markStep(this.targetBase, 11);
                    if (autoRunner && Match.userBatting) {
                        markStep(1, 12);
                        selected = true;
                    } else {
                        markStep(1, 13);
                    }
                }
            } else if (framesLeft > 0) {
                flags &= ~4;
                if (autoRunner && ((flags & 0x18) == 0 || (flags & 0x800) != 0)) {
                    markStep(5, 9);
                    if ((flags & 0x20) == 0 && base != targetBase && base < 4 && reachedBase() == 0) {
                        if ((ball.flags & 0x101) == 257 && (flags & 0xc2) == 0 && Match.outs < 2) {
                            SoccerPlayer fielder = Match.nearestFielder(catchX, catchY, 1, 9);
                            if (reactionDelay() + fielder.framesToReach(catchX >> 7, catchY >> 7) < ball.framesLeft) {
                                targetBase = base;
                                state = 1;
                                flags = 513;
                            }
                        } else if (forcedBase() == 0) {
                            if (Match.baseRunners[base - 1] != slot) {
                                for (int i = 10; i < 14; i++) {
                                    SoccerPlayer other;
                                    if ((other = Match.players[i]) != null && other != this && (other.flags & 0x2000) == 0
                                            && (other.base != 4 || other.targetBase != 4) && other.base == base + 1 && other.base == other.targetBase) {
                                        targetBase = base;
                                        state = 1;
                                        flags = 1;
                                        Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                                        return;
                                    }
                                }
                                int baseFlag;
                                switch (targetBase) {
                                    case 1:
                                        baseFlag = 8;
                                        break;
                                    case 2:
                                        baseFlag = 16;
                                        break;
                                    case 3:
                                        baseFlag = 32;
                                        break;
                                    default:
                                        baseFlag = 64;
                                        break;
                                }
                                if (ball.inPlay && ball.state == 9 && (ball.flags & baseFlag) != 0
                                        && ball.framesLeft + Math.abs(Match.random.nextInt() & 3) < framesLeft) {
                                    if (base == targetBase) {
                                        targetBase++;
                                    } else {
                                        targetBase = base;
                                    }
                                    state = 1;
                                    flags = 1 | flags & 0x18;
                                }
                            } else {
                                targetBase = base;
                                state = 1;
                                flags = 1;
                            }
                        }
                    }
                } else {
                    markStep(6, 9);
                }
            } else {
                markStep(7, 9);
            }
            Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
            return;
        }
        markStep(2, 8);
        decideAdvance(0);
    }

    private void updateWalkOff() {
        posX += velX;
        posY += velY;
        Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
        int exitX = Match.userBatting ? 97792 : 63488;
        if (exitX <= posX + 512 && 68736 <= posY + 512) {
            inPlay = false;
            visible = false;
        }
        if (--framesLeft == 0) {
            int doorX = 63488;
            int doorY = 68736;
            if (Match.userBatting) {
                doorX = 97792;
                doorY = 68736;
            }
            if (doorX <= posX + 512 && doorX >= posX - 512 && doorY <= posY + 512 && doorY >= posY - 512) {
                if (this == Match.trackedRunner) {
                    Match.trackedRunner = null;
                }
                Match.removePlayer(this);
                inPlay = false;
                visible = false;
            }
        }
    }

    private void crossHome() {
        posX += velX;
        posY += velY;
        Match.runTimer = 2400;
        if (posX > 80640 && posY > 57600) {
            framesLeft = 0;
            for (int i = 10; i < 14; i++) {
                SoccerPlayer runner;
                if ((runner = Match.players[i]) != null && runner != Match.trackedRunner) {
                    runner.state = 6;
                }
            }
            state = 6;
        }
        Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
    }

    private void celebrate() {
        if (Match.isAnimationDone(sprite)) {
            if (this == Match.trackedRunner) {
                Match.runTimer = 0;
                return;
            }
        } else {
            posX += velX;
            posY += velY;
            Match.runTimer = 2400;
        }
    }

    final void showBaseAnimation() {
        if (base == 1) {
            Match.playAnimation(sprite, 6);
            return;
        }
        if (base == 2) {
            Match.playAnimation(sprite, 4);
            return;
        }
        if (base == 3) {
            Match.playAnimation(sprite, 5);
        }
    }

    private boolean updatePathProgress(int baseX, int baseY, int baseProgress, int blockedFrame) {
        distance = isqrt((baseX - posX) * (baseX - posX) + (baseY - posY) * (baseY - posY));
        distance <<= 7;
        int stepProgress = distance / 27648;
        progress = baseProgress + stepProgress;
        if (targetBase == base) {
            stepProgress = 128 - stepProgress;
        }
        if (Match.phase == 3 && stepProgress > 100 && baseProgress != 0) {
            if (Match.isBaseFree(targetBase, this) && (targetBase != 4 || base != 3)) {
                if ((flags & 0x20) == 0 && !Match.isBaseFree(base, this)) {
                    return false;
                }
            } else if (ball.targetX == this.targetX && ball.targetY == targetY) {
                flags |= 0x20;
                if (sprite[5] != blockedFrame) {
                    Match.setAnimation(sprite, blockedFrame, false);
                }
            }
        }
        return true;
    }

    public final void draw(Graphics graphics) {
        graphics.setClip(0, 0, 176, 220);
        switch (kind) {
            case 0:
                if (Match.phase != 3 && !Match.autoPlay) {
                    if (posY > shadowY) {
                        graphics.setColor(0);
                    }
                    Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (shadowY >> 7) - Match.cameraY);
                    Match.drawSprite(sprite, 2);
                    break;
                }
                if (height > 0) {
                    graphics.setColor(0);
                }
                if (height < 64) {
                    Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                } else {
                    Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY - height >> 7) - Match.cameraY);
                }
                Match.drawSprite(sprite, 3);
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                {
                    boolean showMeter = false;
                    if (!Match.userBatting) {
                        if ((flags & 0x2000) != 0 && ((Match.keysPressed | Match.keysHeld) & 0x3c02a8) != 0) {
                            if (sprite[5] >= 59 && sprite[5] <= 74 && sprite[6] == -1 || sprite[6] >= 59 && sprite[6] <= 74) {
                                throwPower += 11;
                                if (sprite[7] <= 5) {
                                    showMeter = true;
                                }
                            }
                        } else {
                            flags &= ~0x2000;
                        }
                    }
                    if (sprite[5] >= 59 && sprite[5] <= 66 && sprite[6] == -1) {
                        AnimationSet throwFrames = Match.animations[3];
                        int nextX = 0;
                        int nextY = 0;
                        int currentX = 0;
                        int currentY = 0;
                        if (!Match.isAnimationDone(sprite) && sprite[4] == sprite[9] - 1) {
                            currentX = throwFrames.frameOffsetX(sprite[5], sprite[7]);
                            currentY = throwFrames.frameOffsetY(sprite[5], sprite[7]);
                            nextX = throwFrames.frameOffsetX(sprite[5], sprite[7] + 1);
                            nextY = throwFrames.frameOffsetY(sprite[5], sprite[7] + 1);
                        }
                        posX += nextX - currentX << 7;
                        posY += nextY - currentY << 7;
                    }
                    if (showMeter) {
                        int barX = (posX >> 7) - Match.cameraX - 10 + 1;
                        int barY = (posY >> 7) - Match.cameraY - 30;
                        graphics.setColor(0);
                        graphics.fillRect(barX, barY, 20, 2);
                        if ((throwPower - 64) * 20 / 64 >= 20) {
                            graphics.setColor(16711680);
                            graphics.fillRect(barX, barY, 20, 2);
                        } else {
                            int red = 0;
                            int green = 255;
                            int segmentX = barX;
                            for (int level = 64; level < throwPower - 1; level += 11) {
                                graphics.setColor((red << 16) + (green << 8));
                                graphics.fillRect(segmentX, barY, 4, 2);
                                segmentX += 4;
                                red += 51;
                                green -= 51;
                            }
                        }
                        graphics.setColor(0);
                        graphics.drawRect(barX - 1, barY - 1, 20, 3);
                    }
                    Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                    if (isOnScreen()) {
                        if (Match.phase == 8) {
                            sprite[11] = 0;
                            Match.setClip(0, 88, 176, 132);
                        } else {
                            sprite[11] = 1;
                        }
                        Match.drawSprite(sprite, 2);
                        return;
                    }
                    Match.tickSprite(sprite);
                    return;
                }
            case 10:
                if (Match.phase != 3 && Match.phase != 24 && Match.phase != 11 && Match.phase != 0 && Match.phase != 34 && Match.phase != 4) {
                    break;
                }
                sprite[11] = 1;
                Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                if (isOnScreen()) {
                    Match.drawSprite(sprite, 2);
                    return;
                }
                Match.tickSprite(sprite);
                return;
            case 14:
                Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                Match.drawSprite(sprite, 3);
                return;
            case 15:
                Match.setSpritePosition(sprite, (posX >> 7) - Match.cameraX, (posY >> 7) - Match.cameraY);
                Match.drawSprite(sprite, 1);
                return;
            default:
                break;
        }
    }

    public final void resetBall() {
        switch (kind) {
            case 0:
                zoneState = 0;
                state = 8;
                flags = 0;
                inPlay = false;
                visible = false;
                breakApplied = false;
                posX = 11648;
                posY = 18560;
                height = 0;
                shadowY = 13440;
                velY = 0;
                Match.aimX = 11264;
                Match.aimY = 19200;
                setSize(2);
                sprite[13] = 1;
                break;
            default:
                break;
        }
    }

    private void updateBallSize() {
        if (posY < 18560) {
            setSize(2);
            return;
        }
        if (posY < 21504) {
            setSize(4);
            return;
        }
        if (posY < 23808) {
            setSize(6);
            return;
        }
        setSize(8);
    }

    public final void setSize(int size) {
        spriteSize = size << 7;
        int frame;
        switch (size) {
            case 2:
                frame = 0;
                break;
            case 6:
                frame = 2;
                break;
            case 8:
                frame = 3;
                break;
            default:
                frame = 1;
                break;
        }
        if (sprite[5] != frame) {
            Match.playAnimation(sprite, frame);
        }
    }

    public final void dispose() {
        Match.releaseSprite(sprite);
        sprite = null;
        if (kind != 17) {
            Match.removePlayer(this);
        }
    }

    private void pickPitchTarget(int centerChance, int innerChance, int middleChance, int edgeChance) {
        int roll = Math.abs(Match.random.nextInt() % 100);
        if (Match.difficulty != 0) {
            int shift = Match.batter.powerStat / 47 >> 1;
            centerChance -= shift;
            innerChance -= shift;
            middleChance += shift;
            edgeChance += shift;
        }
        if (roll < centerChance) {
            this.targetX = 10368 + Math.abs(Match.random.nextInt() % 1792);
            targetHeight = 6528 + Math.abs(Match.random.nextInt() % 2304);
            return;
        }
        if (roll >= centerChance && roll < centerChance + innerChance) {
            pickTargetInRing(10368, 18048, 1792, 2304, 3328, 4608);
            return;
        }
        if (roll >= centerChance + innerChance && roll < centerChance + innerChance + middleChance) {
            pickTargetInRing(9600, 16896, 3328, 4608, 5248, 6656);
            return;
        }
        if (roll >= centerChance + innerChance + middleChance && roll < centerChance + innerChance + middleChance + edgeChance) {
            pickTargetInRing(8640, 15872, 5248, 6656, 6656, 7936);
            return;
        }
        pickTargetInRing(7936, 15232, 6656, 7936, 8704, 9984);
    }

    private void pickTargetInRing(int left, int top, int innerWidth, int innerHeight, int outerWidth, int outerHeight) {
        int offsetX = Match.random.nextInt() % (outerWidth - innerWidth >> 1);
        this.targetX = left + offsetX;
        if (offsetX > 0) {
            this.targetX += innerWidth;
        }
        int offsetY = Match.random.nextInt() % (outerHeight - innerHeight >> 1);
        targetHeight = 26880 - top + offsetY;
        if (offsetY > 0) {
            targetHeight -= innerHeight;
        }
    }

    private void resetStance() {
        int offset = 0;
        if (hasBall) {
            offset = 8;
        }
        int frame;
        switch (direction) {
            case 1:
                frame = 13;
                break;
            case 2:
                frame = 12;
                break;
            case 3:
                frame = 11;
                break;
            case 4:
                frame = 14;
                break;
            case 6:
                frame = 10;
                break;
            case 7:
                frame = 15;
                break;
            case 9:
                frame = 9;
                break;
            default:
                frame = 8;
                break;
        }
        Match.playAnimation(sprite, frame + offset);
    }

    private void handleDirection(int frame, int keyMask, int newDirection, int newVelX, int newVelY) {
        if (!hasBall) {
            int ballX;
            int ballY;
            if ((ball.flags & 0x101) == 257) {
                ballX = catchX;
                ballY = catchY;
            } else {
                ballX = ball.posX;
                ballY = ball.posY;
            }
            boolean towardBall = false;
            switch (newDirection) {
                case 1:
                    towardBall = ballX < posX && ballY < posY;
                    break;
                case 2:
                    towardBall = ballY < posY;
                    break;
                case 3:
                    towardBall = ballX > posX && ballY < posY;
                    break;
                case 4:
                    towardBall = ballX < posX;
                    break;
                case 6:
                    towardBall = ballX > posX;
                    break;
                case 7:
                    towardBall = ballX < posX && ballY > posY;
                    break;
                case 8:
                    towardBall = ballY > posY;
                    break;
                case 9:
                    towardBall = ballX > posX && ballY > posY;
                    break;
                default:
                    break;
            }
            if (towardBall) {
                direction = newDirection;
                moveTo(ballX, ballY);
                return;
            }
        }
        applyDirection(frame, keyMask, newDirection, newVelX, newVelY);
    }

    private void applyDirection(int frame, int keyMask, int newDirection, int newVelX, int newVelY) {
        if (sprite[5] != frame) {
            Match.playAnimation(sprite, frame);
        }
        direction = newDirection;
        this.velX = newVelX;
        this.velY = newVelY;
        if (hasBall && (Match.keysPressed & keyMask) != 0 && ((ball.flags & 0x100) == 0 || isOutfielder())) {
            Match.selectPlayer(0, 0, this, false);
        }
    }

    private void tagOut(SoccerPlayer fielder) {
        if (fielder.state != 5) {
            fielder.resetStance();
            fielder.flags = 16;
            fielder.state = 3;
        }
        for (int i = 0; i < 3; i++) {
            if (Match.baseRunners[i] == slot) {
                Match.baseRunners[i] = 0;
            }
        }
        if (runnerCount > 0) {
            runnerCount--;
        }
        Match.updateRunnerCount(false);
        beginOut();
    }

    private static int wallDistance(int px, int py) {
        int dist;
        if (py < Match.wallLineY()) {
            dist = Match.outerWallDistance(px, py);
        } else {
            dist = Match.innerWallDistance(px, py);
        }
        return dist;
    }

    private boolean hitsWall() {
        int dist = wallDistance(posX, posY);
        if (kind == 0) {
            if (dist <= 0 && (wallDistance(posX - velX, posY - velY) > 0 || Match.fenceDistance(posX, posY) >= 0)) {
                return true;
            }
            return false;
        }
        if (dist <= 512) {
            return true;
        }
        return false;
    }

    private boolean bouncesOffWall() {
        int maxHeight = 3072;
        if (posY > Match.wallLineY()) {
            maxHeight = 1024;
        }
        if (height <= maxHeight && hitsWall()) {
            return true;
        }
        return false;
    }

    // Moves the ball back onto the wall segment it crossed.
    private void clampToWall() {
        int[][] points;
        int[][] lines;
        if (posY < Match.wallLineY()) {
            points = Match.outerWallPoints;
            lines = Match.outerWallLines;
        } else {
            points = Match.innerWallPoints;
            lines = Match.innerWallLines;
        }
        int segment = Match.wallSegmentIndex(this.posX, posY, points);
        int length = points.length;
        int slope = 0;
        if (velX != 0) {
            slope = (int) (((long) velY << 14) / velX >> 7);
        }
        int newX;
        int newY;
        if (segment != 0 && segment != length) {
            int lineSlope = lines[segment - 1][0];
            int lineOffset = lines[segment - 1][1];
            if (velX == 0) {
                newX = this.posX;
            } else {
                newX = (int) (((long) (lineOffset - posY + (int) ((long) this.posX * slope >> 7)) << 14) / (slope - lineSlope) >> 7);
            }
            newY = (int) ((long) lineSlope * newX >> 7) + lineOffset;
        } else {
            newX = points[segment == 0 ? 0 : length - 1][0];
            newY = posY - (int) ((long) (this.posX - newX) * slope >> 7);
        }
        this.posX = newX;
        posY = newY;
    }

    public final void loadFielderStats(int position) {
        for (int i = 0; i < 9; i++) {
            int index = Match.fieldingTeam * 20 + Match.lineups[Match.fieldingTeam][i];
            if (Match.userBatting ? position == Match.rosterStats[index][10] : position == Match.positionPlayers[i + 9]) {
                rosterIndex = index;
                speed = 300 + (Match.rosterStats[index][13] << 2);
                diagonalSpeed = speed * 181 >> 8;
                throwSpeed = 990 + Match.rosterStats[index][14] * 35;
                return;
            }
        }
    }

    public final void loadBatterStats() {
        if (Match.gameMode == 5) {
            rosterIndex = Match.derbyBatter;
        } else {
            lineupIndex = Match.battingOrder[Match.battingTeam];
            rosterIndex = Match.battingTeam * 20 + Match.lineups[Match.battingTeam][lineupIndex];
        }
        setSpeedStat(Match.rosterStats[rosterIndex][13]);
        powerStat = Match.rosterStats[rosterIndex][12] * 47;
        contactStat = Match.rosterStats[rosterIndex][11];
        handedness = Match.rosterStats[rosterIndex][15];
        specialStat = Match.rosterStats[rosterIndex][16];
        short speedRating;
        if ((speedRating = Match.rosterStats[rosterIndex][13]) >= 18) {
            stealChance = (3 - (20 - speedRating)) * 20;
        } else if (speedRating >= 15) {
            stealChance = (3 - (17 - speedRating)) * 5;
        } else {
            stealChance = 0;
        }
        Match.batterCommitted = false;
    }

    public final void setSpeedStat(int rating) {
        speed = 300 + (rating << 2);
    }

    private void catchBall() {
        Match.ballOutOfPlay = false;
        baseHoldCount = 0;
        Match.resetCursor();
        boolean wasSelected = this.selected;
        if (!Match.userBatting) {
            throwPower = 64;
            Match.clearSelection();
            this.selected = true;
            int currentBase;
            if ((currentBase = baseAt()) != 0 && currentBase != 5) {
                mode = 2;
            }
            if ((flags & 0x100) != 0) {
                Match.updateSelection(false, kind);
            }
        }
        Match.catchMarker.sprite[13] = 1;
        ball.setSize(4);
        if (!Match.autoPlay) {
            if (Match.userBatting && (ball.flags & 0x100) != 0) {
                Match.selectPlayer(0, 0, this, true);
            } else {
                Match.cameraTarget = this;
            }
        }
        ball.flags &= ~0x100;
        int atBase = baseAt();
        if ((flags & 0x1000) == 0) {
            if (atBase > 0 && atBase < 4) {
                for (int i = 10; i < 14; i++) {
                    SoccerPlayer runner;
                    if ((runner = Match.players[i]) != null) {
                        if (Match.baseRunners[atBase - 1] == runner.slot) {
                            runner.tagOut(this);
                            break;
                        }
                        if (atBase == runner.reachedBase()) {
                            Match.playEffect(2);
                        }
                    }
                }
            }
            if (wasSelected && mode != 1) {
                mode = 2;
            }
            int baseFrame;
            if (height < 1600) {
                baseFrame = 24;
            } else if (height < 2667) {
                baseFrame = 32;
            } else {
                baseFrame = 40;
            }
            int frame = directionFrame(-ball.velX, -ball.velY, baseFrame);
            Match.playAnimation(sprite, frame);
            switch (frame - baseFrame) {
                case 1:
                    direction = 9;
                    break;
                case 2:
                    direction = 6;
                    break;
                case 3:
                    direction = 3;
                    break;
                case 4:
                    direction = 2;
                    break;
                case 5:
                    direction = 1;
                    break;
                case 6:
                    direction = 4;
                    break;
                case 7:
                    direction = 7;
                    break;
                default:
                    direction = 8;
                    break;
            }
            state = 5;
        }
        throwerIndex = -1;
        Match.players[kind].hasBall = true;
        progress = Math.abs(Match.random.nextInt() % 6);
        if (!Match.autoPlay) {
            Match.timer = 0;
        }
        ball.inPlay = false;
        ball.visible = false;
        if ((ball.flags & 1) != 0) {
            ball.flags = 2;
            Match.flyOut();
        } else {
            ball.flags = 4;
            ball.posX = posX;
            ball.posY = this.posY;
        }
        if (!isOutfielder()) {
            if ((Match.players[4].flags & 0xf) != 0) {
                Match.players[4].flags = 16;
                Match.players[4].state = 3;
                return;
            }
            if ((Match.players[6].flags & 0xf) != 0) {
                Match.players[6].flags = 16;
                Match.players[6].state = 3;
            }
        }
    }

    final void placeOnBase(int baseNumber) {
        this.base = baseNumber;
        targetBase = baseNumber + 1;
        switch (baseNumber) {
            case 2:
                posX = 80640;
                posY = 39040;
                progress = 256;
                return;
            case 3:
                posX = 52992;
                posY = 48256;
                progress = 384;
                return;
            default:
                posX = 108288;
                posY = 48256;
                progress = 128;
                return;
        }
    }

    // Integer square root.
    public static int isqrt(int value) {
        int root = 0;
        for (int bit = 268435456; bit != 0; bit >>= 2) {
            int trial = root + bit;
            root >>= 1;
            if (trial <= value) {
                value -= trial;
                root += bit;
            }
        }
        return root;
    }

    public final int distanceTo(int x, int y) {
        int dx = (posX >> 7) - (x >> 7);
        int dy = ((posY >> 7) - (y >> 7)) * 3;
        return isqrt(dx * dx + dy * dy);
    }

    public final void resetBatter() {
        swingState = 0;
        Match.playAnimation(sprite, 1);
    }

    public final void beginOut() {
        progress = velX;
        advanceKey = velY;
        accelFrame = 5;
        flags = 8192;
        state = 8;
    }

    public final void leaveField() {
        targetX = 63488;
        targetY = 68736;
        if (Match.userBatting) {
            targetX = 97792;
        }
        setSpeedToward(260);
        if (posX < targetX) {
            Match.playAnimation(sprite, 0);
        } else {
            Match.playAnimation(sprite, 2);
        }
        flags = 8192;
        state = 7;
        targetBase = 0;
        progress = 0;
    }

    private void brace() {
        velX = 0;
        velY = 0;
        int dx = ball.posX - posX;
        int dy = ball.posY - posY;
        int frame = 48;
        if (dy > 0) {
            if (dx != 0) {
                int slope = Math.abs((dy << 7) / dx);
                if (dx > 0) {
                    if (slope <= 256) {
                        if (slope > 64) {
                            frame = 49;
                            mode = 3;
                        }
                    } else {
                        mode = 3;
                    }
                } else if (slope <= 256) {
                    if (slope > 64) {
                        frame = 50;
                        mode = 3;
                    }
                } else {
                    mode = 3;
                }
            } else {
                mode = 3;
            }
        }
        if (mode == 3) {
            flags |= 0x4000;
            Match.playAnimation(sprite, frame);
            Match.restartAnimation(sprite);
        }
    }

    private boolean faceIncomingRunner(int atBase) {
        boolean arriving = false;
        if (atBase > 0) {
            SoccerPlayer runner;
            if ((runner = Match.runnerNear(posX, posY)) != null && runner.targetBase == atBase && runner.framesLeft < 10 && runner.framesLeft > 0) {
                arriving = true;
                int frame = directionFrame(-runner.velX, -runner.velY, 24);
                if (sprite[5] != frame) {
                    Match.playAnimation(sprite, frame);
                }
            } else if (sprite[5] >= 24 && sprite[5] <= 31) {
                Match.playAnimation(sprite, sprite[5] - 8);
            }
        }
        return arriving;
    }

    private void leap(int straightSpeed, int diagonal) {
        flags &= ~0x400;
        flags &= ~0x80000;
        flags |= 0x1000;
        int frame;
        if (Match.fieldingTeam == 0) {
            switch (direction) {
                case 1:
                    velX = -(diagonal << 1);
                    velY = -(diagonal << 1);
                    frame = 56;
                    break;
                case 2:
                    velX = 0;
                    velY = -(straightSpeed << 1);
                    frame = 55;
                    break;
                case 3:
                    velX = diagonal << 1;
                    velY = -(diagonal << 1);
                    frame = 54;
                    break;
                case 4:
                    velX = -(straightSpeed << 1);
                    velY = 0;
                    frame = 57;
                    break;
                case 6:
                    velX = straightSpeed << 1;
                    velY = 0;
                    frame = 53;
                    break;
                case 7:
                    velX = -(diagonal << 1);
                    velY = diagonal << 1;
                    frame = 58;
                    break;
                case 8:
                    velX = 0;
                    velY = straightSpeed << 1;
                    frame = 51;
                    break;
                case 9:
                    velX = diagonal << 1;
                    velY = diagonal << 1;
                    frame = 52;
                    break;
                default:
                    {
                        int[] offset = {posX - ball.posX, posY - ball.posY};
                        if (dot(hitNormal, offset) < 0) {
                            frame = 57;
                            velX = -(straightSpeed << 1);
                            break;
                        }
                        frame = 53;
                        velX = straightSpeed << 1;
                        break;
                    }
            }
        } else {
            frame = directionFrame(velX, velY, 51);
        }
        Match.setAnimation(sprite, frame, true);
        Match.restartAnimation(sprite);
        mode = 3;
    }

    private boolean throwKeyPressed(int keyMask, int baseNumber, int atBase) {
        if (((Match.keysPressed | Match.keysHeld) & keyMask) != 0 && atBase != baseNumber && (sprite[5] < 59 || throwBase == baseNumber)) {
            return true;
        }
        return false;
    }

    final void walkOffFrom(int x, int y, int side) {
        this.posX = x;
        this.posY = y;
        walkOffTo(side);
    }

    final void walkOff() {
        walkOffTo(dugoutSide());
    }

    private void walkOffTo(int side) {
        int doorX = side == 0 ? 97792 : 63488;
        int doorY = 68736;
        moveTo(side == 0 ? 96512 : 64768, 64768);
        setNextTarget(doorX, doorY);
    }

    final void enterField(int destX, int destY) {
        enterFieldFrom(destX, destY, dugoutSide());
    }

    final void enterFieldFrom(int destX, int destY, int side) {
        int doorX = side == 0 ? 97792 : 63488;
        int doorY = 68736;
        int stepX = side == 0 ? 96512 : 64768;
        int stepY = 64768;
        posX = doorX;
        posY = doorY;
        moveTo(stepX, stepY);
        setNextTarget(destX, destY);
    }

    private int dugoutSide() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (Match.fieldingTeam == 0) {
                    return 0;
                }
                return 1;
            default:
                if (Match.battingTeam == 0) {
                    return 0;
                }
                return 1;
        }
    }

    private static void updateTimingMessage() {
        if (pitchFrame > zoneStartFrame - 2 && zoneStartFrame != zoneEndFrame) {
            if (pitchFrame >= zoneEndFrame + 2) {
                timingMessage = Match.getText(11206739);
                return;
            }
            timingMessage = null;
            return;
        }
        timingMessage = Match.getText(11206737);
    }
}
