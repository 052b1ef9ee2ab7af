import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The game: the state and services that SoccerPlayer calls as Match.x, the frame loop, input, the
 * start screen and the two views (the pitch view and the field view). Everything is static; the
 * one instance is the canvas that the MIDlet shows.
 */
public final class Match extends Canvas implements Runnable {
    static final int FRAME_MS = 60;
    static final int INNINGS = 3;
    static final int DERBY_OUTS = 10;
    /**
     * The action bits sit above the digit bits (0x2 for digit 0 up to 0x400 for digit 9), so the
     * two sets never overlap.
     */
    static final int KEY_UP = 0x40000;
    static final int KEY_LEFT = 0x80000;
    static final int KEY_RIGHT = 0x100000;
    static final int KEY_DOWN = 0x200000;
    static final int KEY_FIRE = 0x400000;
    // 5 or FIRE.
    static final int KEY_ACTION = 0x400040;
    static final String[] PITCH_NAMES = {"Fastball", "Curve", "Drop", "Change-up", "Heater", "Screwball", "Knuckleball", "Forkball"};
    static final String[] MODE_NAMES = {"Game", "Home run derby", "Batting practice"};
    // Default spots of fielders 1..9, as returnToPosition sends them; the catcher crouches behind
    // the plate.
    static final int[][] SPOTS = {{80640, 47872}, {80640, 60160}, {108288, 48256}, {93696, 39936}, {52992, 48256}, {73728, 39936},
            {39040, 25216}, {80512, 19456}, {122496, 25216}};
    // Field walls in tiles: the outfield fence from foul pole to foul pole, and the stands along
    // the foul sides. wallLineY divides the two.
    static final int[][] OUTER_TILES = {{0, 237}, {180, 130}, {400, 60}, {630, 40}, {860, 60}, {1080, 130}, {1260, 237}};
    static final int[][] INNER_TILES = {{0, 320}, {400, 530}, {630, 560}, {860, 530}, {1260, 320}};

    /**
     * Written by destroyApp on the MIDlet's thread and read by the game thread, hence volatile.
     */
    static volatile boolean running = true;
    // 0 the start screen, 1 playing, 2 the final result.
    static int screen;
    static int menuRow;
    static int menuMode;

    static int keysPressed;
    static int keysHeld;
    /**
     * Key events arrive on the UI thread. Presses build up here under the Match.class lock, and
     * run takes them once per frame.
     */
    private static int pendingKeys;

    static AnimationSet[] animations;
    private static Graphics graphics;

    static Random random = new Random();
    /**
     * The index is the player's slot; the layout is listed above addPlayer.
     */
    static SoccerPlayer[] players = new SoccerPlayer[16];
    static SoccerPlayer batter;
    static SoccerPlayer pitcher;
    static SoccerPlayer catchMarker;
    static int[] ballMarker;
    static SoccerPlayer trackedRunner;
    private static int[] startBases = new int[4];

    static SoccerPlayer cameraTarget;
    static int cameraX;
    static int cameraY;
    /**
     * Both shifted down by 7 give 88 and 110, the centre of the 176 x 220 screen. moveCamera uses
     * these to place the ball.
     */
    static int viewX = 11264;
    static int viewY = 14080;
    private static int focusX;
    private static int focusY;
    private static boolean cameraSnap;
    static SoccerPlayer pendingFocus;
    static int pendingFocusX;
    static int pendingFocusY;

    static int gameMode;
    static boolean practiceMode;
    static int practicePitch;
    static int difficulty;
    static int phase;
    static int timer;
    static int timerLimit = 30;
    static boolean userBatting;
    static int battingTeam;
    static int fieldingTeam;
    static int half;
    static int[] runs = new int[2];
    static int balls;
    static int strikes;
    static int outs;
    static int[] baseRunners = new int[3];
    static int selectedRunner;
    static boolean hitByPitch;
    static boolean batterCommitted;
    static int runTimer;
    static boolean playStopped;
    static boolean runnerMoving;
    static boolean ballOutOfPlay;
    static int catcherIndex;
    static int throwHint;
    static int controlMode;
    private static boolean selectionCatching;
    private static boolean hitPending;
    private static String banner;
    private static boolean sound = true;
    private static int bannerTimer;

    static short[][] rosterStats;
    static short[][] pitcherStats;
    static int[][] lineups = new int[2][9];
    static int[] battingOrder = new int[2];
    static int[] positionPlayers = new int[18];
    static int pitcherIndex;
    static int pitcherHand;
    static int[] pitchBreaks = new int[8];
    static int[] favoritePitches = new int[3];
    static int[] pitchWeights = new int[3];
    static int[] pitcherAttributes = new int[6];
    private static int[] pitchCount = new int[2];
    private static int[][] typeCount = new int[2][8];
    // Reaction delays in frames: user batting 0..7, computer batting 8..15, a near/far pair per
    // difficulty.
    static final int[] reactionFrames = {9, 13, 7, 11, 5, 9, 4, 7, 6, 10, 5, 8, 4, 7, 3, 5};

    static int pitchChoice;
    /**
     * The aim starts at screen pixel 88, 150, inside the strike zone drawn at 67..108, 124..176.
     */
    static int aimX = 11264;
    static int aimY = 19200;
    static int aimError;
    static int pitchSpeedOffset;
    static int pitchEndX;
    static int pitchEndY;
    static int launchX;
    static int launchY;
    static int savedPower;
    static int savedElevation;
    static int savedAngle;

    static int derbyBatter;
    static int derbyHomerChance;
    static int derbyHomers;
    static int derbyOuts;
    static boolean derbySwung;
    private static int derbyRound;

    // Flags that no job of these files sets: they keep their neutral values.
    static boolean autoPlay;
    static boolean replayHit;
    static boolean tutorialPitch;
    static int batterBonus;
    static int contactPenalty;
    static int pitchModifiers;
    static boolean buntMode;
    static boolean canBunt;
    static int cutsceneTimer;

    /**
     * Static fields initialise in textual order, so these must stay below OUTER_TILES and
     * INNER_TILES.
     */
    static int[][] outerWallPoints = toWorld(OUTER_TILES);
    static int[][] innerWallPoints = toWorld(INNER_TILES);
    static int[][] outerWallLines = toLines(outerWallPoints);
    static int[][] innerWallLines = toLines(innerWallPoints);

    /** The game thread: a fixed frame rate of about 16 frames a second. */
    public void run() {
        load();
        while (running) {
            long start = System.currentTimeMillis();
            keysPressed = takeKeys();
            if (screen == 1) {
                step();
            } else {
                menuStep();
            }
            // serviceRepaints waits for paint to finish, so step never changes state while a frame
            // is drawn.
            repaint();
            serviceRepaints();
            // A press counts for exactly one step; keysHeld keeps held keys.
            keysPressed = 0;
            // The frame's work is taken off 60 ms. A frame that overran still sleeps 5 ms, which
            // leaves the UI thread time for keys and painting.
            long wait = FRAME_MS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Loads the sin table and the animation data of sets 0..4; the ball loads set 5 itself. */
    static void load() {
        SoccerPlayer.loadSinTable(readResource("/sin.bin"));
        animations = new AnimationSet[6];
        for (int i = 0; i < 6; i++) {
            animations[i] = new AnimationSet(i);
            if (i < 5) {
                animations[i].loadFrames(0, 0, -1, -1);
                animations[i].trimCache();
            }
        }
    }

    /**
     * Static synchronized locks Match.class, the same lock keyPressed takes. A press cannot fall
     * between the read and the clear.
     */
    private static synchronized int takeKeys() {
        int keys = pendingKeys;
        pendingKeys = 0;
        return keys;
    }

    /** Digit n is 1 << (n + 1); the arrows and FIRE come through their game actions. */
    static int keyBit(int keyCode, int gameAction) {
        if (keyCode >= '0' && keyCode <= '9') {
            // The keypad digits give: 2 is 0x8, 3 is 0x10, 4 is 0x20, 5 is 0x40, 6 is 0x80 and 8
            // is 0x200. The menu, the pitch choice and the steal key test these values.
            return 1 << (keyCode - '0' + 1);
        }
        switch (gameAction) {
            case UP:
                return KEY_UP;
            case LEFT:
                return KEY_LEFT;
            case RIGHT:
                return KEY_RIGHT;
            case DOWN:
                return KEY_DOWN;
            case FIRE:
                return KEY_FIRE;
            default:
                return 0;
        }
    }

    private int keyBit(int keyCode) {
        int action = 0;
        // getGameAction throws for a key code that is not valid. Action 0 then yields only a digit
        // bit, or 0.
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // Not a game key.
        }
        return keyBit(keyCode, action);
    }

    protected void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        synchronized (Match.class) {
            // Presses build up until takeKeys, so a press and release inside one frame still
            // counts.
            pendingKeys |= bit;
            keysHeld |= bit;
        }
    }

    protected void keyReleased(int keyCode) {
        keysHeld &= ~keyBit(keyCode);
    }

    // ---- The start screen and the result screen.

    static void menuStep() {
        if (screen == 2) {
            if ((keysPressed & KEY_ACTION) != 0) {
                screen = 0;
            }
            return;
        }
        // 8 is digit 2 and 0x200 is digit 8. Below, 0x80 is digit 6 and 0x20 is digit 4.
        if ((keysPressed & (KEY_UP | 8)) != 0) {
            // Adding 2 mod 3 steps back one row with wrap: row 0 goes to 2.
            menuRow = (menuRow + 2) % 3;
        } else if ((keysPressed & (KEY_DOWN | 0x200)) != 0) {
            menuRow = (menuRow + 1) % 3;
        }
        int change = (keysPressed & (KEY_RIGHT | 0x80)) != 0 ? 1 : (keysPressed & (KEY_LEFT | 0x20)) != 0 ? -1 : 0;
        if (menuRow == 0) {
            // The modulus is added before the remainder so it never goes negative. Mode 0 with
            // change -1 gives (0 + 3 - 1) % 3 = 2.
            menuMode = (menuMode + 3 + change) % 3;
        } else if (menuRow == 1) {
            difficulty = (difficulty + 4 + change) % 4;
        } else {
            practicePitch = (practicePitch + 8 + change) % 8;
        }
        if ((keysPressed & KEY_ACTION) != 0) {
            // The derby is gameMode 5. Practice is mode 0 with the practice flag.
            newGame(menuMode == 1 ? 5 : 0, difficulty, menuMode == 2, practicePitch);
        }
    }

    /** Starts a game (mode 0), a home run derby (mode 5) or batting practice. */
    static void newGame(int mode, int level, boolean practice, int pitch) {
        gameMode = mode;
        difficulty = level;
        practiceMode = practice;
        practicePitch = pitch;
        loadTeams();
        players = new SoccerPlayer[16];
        runs = new int[2];
        half = 0;
        balls = 0;
        strikes = 0;
        outs = 0;
        baseRunners = new int[3];
        SoccerPlayer.runnerCount = 0;
        trackedRunner = null;
        // loadPitcher reads fieldingTeam, so the sides are set before it runs.
        userBatting = true;
        battingTeam = 0;
        fieldingTeam = 1;
        battingOrder = new int[2];
        pitchCount = new int[2];
        typeCount = new int[2][8];
        derbyHomers = 0;
        derbyOuts = 0;
        // Level 0 starts at 40 and level 3 at 25. derbyHomer then lowers it by 4 down to 10, and
        // derbyMiss raises it by 4 up to 90.
        derbyHomerChance = 40 - 5 * level;
        // derbyRound lives across games, so each derby sends up team 0's next slot. It wraps after
        // slot 8.
        derbyBatter = lineups[0][derbyRound++ % 9];
        SoccerPlayer.ball = new SoccerPlayer(0, 11648, 18560, 256, 0, false, false);
        ballMarker = createSpriteForSet(1, 2);
        playAnimation(ballMarker, 0);
        catchMarker = new SoccerPlayer(17, 0, 0, 0, 0, false, false);
        catchMarker.sprite = createSpriteForSet(1, 2);
        playAnimation(catchMarker.sprite, 1);
        loadPitcher();
        placeFielders(false);
        // The batter must exist before startBatter, which loads his stats and places him.
        batter = new SoccerPlayer(14, 4480, 20480, 0, 0, true, true);
        pitcher = new SoccerPlayer(15, 11648, 18560, 0, 0, true, true);
        startBatter();
        readyPitch();
        screen = 1;
    }

    /**
     * Team data: two teams of nine in batting order. Each player has position, contact, power,
     * speed, arm, hand and special (roster columns 10..16); a pitcher (position 1) also has his
     * eight pitch breaks (columns 0..7), three favourite pitches and three pitch weights (20..25),
     * control (17) and the percentage that scales his speed offset and aim error (29).
     */
    static void loadTeams() {
        // Values are taken in sequence, so a player's count depends on his position. A fielder
        // uses 7 and a pitcher 7 + 8 + 6 + 2 = 23.
        int[] n = readNumbers("/teams.txt");
        // Team t fills rows t * 20 .. t * 20 + 8; the other rows stay zero. pitcherStats is the
        // same array.
        rosterStats = new short[40][30];
        pitcherStats = rosterStats;
        int i = 0;
        for (int team = 0; team < 2; team++) {
            for (int slot = 0; slot < 9; slot++) {
                short[] row = rosterStats[team * 20 + slot];
                lineups[team][slot] = slot;
                for (int c = 10; c < 17; c++) {
                    row[c] = (short) n[i++];
                }
                // Team 0's positions go in 9..17 and team 1's in 0..8.
                positionPlayers[team == 0 ? 9 + slot : slot] = row[10];
                if (row[10] == 1) {
                    for (int c = 0; c < 8; c++) {
                        row[c] = (short) n[i++];
                    }
                    for (int c = 20; c < 26; c++) {
                        row[c] = (short) n[i++];
                    }
                    row[17] = (short) n[i++];
                    row[29] = (short) n[i++];
                }
            }
        }
    }

    /** The pitcher on the mound is the fielding team's player at position 1. */
    static void loadPitcher() {
        // If several lineup slots hold position 1, the last one wins.
        for (int slot = 0; slot < 9; slot++) {
            if (rosterStats[fieldingTeam * 20 + lineups[fieldingTeam][slot]][10] == 1) {
                pitcherIndex = fieldingTeam * 20 + lineups[fieldingTeam][slot];
            }
        }
        short[] row = rosterStats[pitcherIndex];
        pitcherHand = row[15];
        for (int t = 0; t < 8; t++) {
            pitchBreaks[t] = row[t];
        }
        for (int k = 0; k < 3; k++) {
            favoritePitches[k] = row[20 + k];
            pitchWeights[k] = row[23 + k];
        }
        pitcherAttributes[5] = row[17];
    }

    /** New fielders of the fielding team at their spots, walking on from the dugout if enter. */
    static void placeFielders(boolean enter) {
        for (int k = 1; k <= 9; k++) {
            if (players[k] != null) {
                players[k].dispose();
            }
            SoccerPlayer fielder = new SoccerPlayer(k, SPOTS[k - 1][0], SPOTS[k - 1][1], 0, 0, true, true);
            if (enter) {
                fielder.enterField(SPOTS[k - 1][0], SPOTS[k - 1][1]);
            }
        }
    }

    static void nextBatter() {
        // The order wraps after the ninth batter: slot 8 goes to 0.
        battingOrder[battingTeam] = (battingOrder[battingTeam] + 1) % 9;
        startBatter();
    }

    static void startBatter() {
        balls = 0;
        strikes = 0;
        batter.loadBatterStats();
        SoccerPlayer.historyIndex = 0;
        // Handedness 0 stands at screen x 35 (4480 >> 7), any other at x 142.
        batter.posX = batter.handedness == 0 ? 4480 : 18176;
        hitByPitch = false;
    }

    /** Back to the pitch view with the ball in the pitcher's hand. */
    static void readyPitch() {
        SoccerPlayer ball = SoccerPlayer.ball;
        ball.resetBall();
        pitcher.state = 4;
        pitcher.hasBall = true;
        setAnimation(pitcher.sprite, 1, false);
        batter.inPlay = true;
        batter.resetBatter();
        if (!userBatting) {
            batter.direction = 5;
        }
        cameraTarget = null;
        cameraX = 0;
        cameraY = 0;
        int count = 0;
        // Runners flagged 0x2000 are removed between pitches. runnerCount is recounted from those
        // still standing, so it matches the field.
        for (int i = 10; i < 14; i++) {
            if (players[i] != null && (players[i].flags & 0x2000) != 0) {
                players[i].dispose();
            } else if (players[i] != null) {
                count++;
            }
        }
        SoccerPlayer.runnerCount = count;
        // setPhase clears timer. With the user batting, phase 7 waits timerLimit frames (30, about
        // 1.8 s) before the windup. Otherwise the user picks a pitch in phase 48.
        setPhase(userBatting ? 7 : 48);
    }

    static void startWindup() {
        batterCommitted = false;
        derbySwung = false;
        SoccerPlayer.timingMessage = null;
        pitcher.state = 1;
    }

    // ---- One frame of play.

    static void step() {
        SoccerPlayer ball = SoccerPlayer.ball;
        timer++;
        if (bannerTimer > 0) {
            bannerTimer--;
        }
        switch (phase) {
            case 7:
                // A pitch starts only with the pitcher set (state 4) and the ball back (state 8).
                // The derby's end is checked here, between pitches.
                if (timer >= timerLimit && pitcher.state == 4 && ball.state == 8) {
                    if (gameMode == 5 && derbyOuts >= DERBY_OUTS) {
                        screen = 2;
                        return;
                    }
                    startWindup();
                }
                break;
            case 48:
                if ((keysPressed & (KEY_UP | KEY_DOWN | 8 | 0x200)) != 0) {
                    int t = pitchChoice;
                    do {
                        // Adding 7 mod 8 steps back one type. Types with no break are skipped.
                        // Type 0 is always accepted, so the loop ends even when no other type has
                        // a break.
                        t = (t + ((keysPressed & (KEY_UP | 8)) != 0 ? 7 : 1)) % 8;
                    } while (t != 0 && pitchBreaks[t] <= 0);
                    selectPitch(t);
                } else if ((keysPressed & KEY_ACTION) != 0) {
                    phase = 21;
                }
                break;
            case 21:
                // keysHeld makes the aim slide while a key is held: 256 units, 2 pixels a frame.
                // It stays within pixels 54..122 across and 111..189 down.
                aimX = Math.max(6912, Math.min(15616, aimX + ((keysHeld & (KEY_RIGHT | 0x80)) != 0 ? 256 : 0) - ((keysHeld & (KEY_LEFT | 0x20)) != 0 ? 256 : 0)));
                aimY = Math.max(14208, Math.min(24192, aimY + ((keysHeld & (KEY_DOWN | 0x200)) != 0 ? 256 : 0) - ((keysHeld & (KEY_UP | 8)) != 0 ? 256 : 0)));
                if ((keysPressed & KEY_ACTION) != 0) {
                    // The ball's state carries the pitch type 0..7. Step counts pitch frames while
                    // state is 7 or less, and pitchResult indexes with state & 7.
                    ball.state = pitchChoice;
                    ball.targetX = aimX;
                    ball.targetY = aimY;
                    // Aim error grows with the fielding team's pitch count: 2 at first, 4 after 30
                    // pitches.
                    aimError = 2 + pitchCount[fieldingTeam] / 15;
                    startWindup();
                    setPhase(1);
                }
                break;
            case 1:
                if (ball.state == 8 && pitcher.state == 4) {
                    readyPitch();
                }
                break;
            case 36:
                if (timer > 25) {
                    setPhase(11);
                }
                break;
            case 11:
                // leadRunner(1) is null once no runner is running, so the next pitch waits for the
                // bases to settle.
                if (ball.state == 8 && pitcher.state == 4 && leadRunner(1) == null) {
                    readyPitch();
                }
                break;
            case 13:
                if (timer > 20) {
                    outs = 0;
                    setPhase(8);
                    deadBall();
                    for (int k = 1; k <= 9; k++) {
                        players[k].walkOff();
                    }
                    for (int i = 10; i < 14; i++) {
                        if (players[i] != null && (players[i].flags & 0x2000) == 0) {
                            players[i].leaveField();
                        }
                    }
                }
                break;
            case 8:
                boolean gone = true;
                for (int k = 1; k <= 9; k++) {
                    // placeFielders fills slots 1..9, so these entries are never null here. Sides
                    // change once every fielder is invisible.
                    gone &= !players[k].visible;
                }
                if (gone) {
                    switchSides();
                }
                break;
            case 14:
                boolean placed = true;
                for (int k = 1; k <= 9; k++) {
                    // The pitch waits until no fielder is left in state 2.
                    placed &= players[k].state != 2;
                }
                if (placed) {
                    for (int k = 1; k <= 9; k++) {
                        players[k].state = 0;
                    }
                    readyPitch();
                }
                break;
            case 34:
                for (int i = 10; i < 14; i++) {
                    SoccerPlayer runner = players[i];
                    // Runners on a base, or turned back to one, go on round.
                    if (active(runner) && (runner.state == 3 || runner.targetBase == runner.base) && runner.reachedBase() != 4) {
                        // base % 4 + 1 sends a runner from 3 to 4 (home) and from 1 to 2.
                        runner.targetBase = runner.base % 4 + 1;
                        runner.flags = 1;
                        runner.state = 1;
                    }
                }
                break;
            default:
                break;
        }
        // pitchFrame counts the frames of a pitch in flight, only while the ball's flags are 2.
        if (ball.state <= 7 && ball.flags == 2) {
            SoccerPlayer.pitchFrame++;
        }
        // Players update in slot order: the ball, the fielders, the runners, the batter, the
        // pitcher.
        for (int i = 0; i < 16; i++) {
            SoccerPlayer player = players[i];
            if (player != null && player.inPlay) {
                player.update();
            }
        }
        // onHit only sets the flag, so the change to the field view happens after every player has
        // updated this frame.
        if (hitPending) {
            hitPending = false;
            startFieldPlay();
        }
        // A foul tip ends once it has flown off the screen: a foul, and the ball goes back.
        if (ball.state == 11 && ((ball.posY >> 7) > 240 || ball.posX < 0 || (ball.posX >> 7) > 176)) {
            foul();
            batter.inPlay = true;
            ball.state = 12;
            ball.flags = 0;
            ball.visible = false;
        }
        if (phase == 3 || phase == 34) {
            // The play ends once nothing has moved for runTimer milliseconds.
            if (ball.inPlay && (SoccerPlayer.height >= 128 || ball.velX != 0 || ball.velY != 0)) {
                // 2400 ms is 40 frames of 60 ms. A height of 128 or more is a tile or more above
                // the ground.
                runTimer = 2400;
            }
            runTimer -= FRAME_MS;
            if (runTimer <= 0) {
                endPlay(false);
            }
        }
        moveCamera();
    }

    static boolean fieldView() {
        return phase == 3 || phase == 34 || phase == 11 || phase == 8 || phase == 13 || phase == 14;
    }

    static void moveCamera() {
        if (!fieldView()) {
            cameraX = 0;
            cameraY = 0;
            return;
        }
        SoccerPlayer target = cameraTarget != null ? cameraTarget : players[1];
        // Only half of the focus offset is used: an offset of 256 moves the view 1 pixel. Players
        // other than the ball are centred at screen pixel 88, 110.
        int x = (target.posX + (focusX >> 1) >> 7) - (target == SoccerPlayer.ball ? viewX >> 7 : 88);
        int y = (target.posY + (focusY >> 1) >> 7) - (target == SoccerPlayer.ball ? viewY >> 7 : 110);
        if (!cameraSnap) {
            // The camera eases a quarter of the remaining distance each frame. A snap jumps once
            // and is then cleared.
            x = cameraX + (x - cameraX) / 4;
            y = cameraY + (y - cameraY) / 4;
        }
        cameraSnap = false;
        // The field is 1260 x 564 pixels and the screen 176 x 220, so x stays within 0..1084 and y
        // within 0..344.
        cameraX = Math.max(0, Math.min(1260 - 176, x));
        cameraY = Math.max(0, Math.min(564 - 220, y));
    }

    static void setPhase(int newPhase) {
        phase = newPhase;
        timer = 0;
    }

    // ---- The pitch.

    /** The pitch type under the cursor when the user pitches. */
    static void selectPitch(int type) {
        pitchChoice = type;
    }

    /** A hit by pitch ends the pitch at once: the ball goes back to the pitcher. */
    static void stopPitch() {
        showBanner("Hit by pitch");
        SoccerPlayer.zoneState = 0;
        SoccerPlayer.ball.resetBall();
        pitcher.state = 4;
        pitcher.hasBall = true;
    }

    /**
     * Calls the pitch once the ball is past the plate: a swing or a pitch in the zone is a strike,
     * anything else a ball. Strike three is an out and ball four a walk. Returns non-zero once
     * called; practice and the derby keep no count.
     */
    static int pitchResult() {
        pitchCount[fieldingTeam]++;
        // Every pitch counts toward tiring the pitcher, practice and derby pitches too.
        typeCount[fieldingTeam][SoccerPlayer.ball.state & 7]++;
        if (practiceMode || gameMode == 5) {
            return 1;
        }
        if (batterCommitted || SoccerPlayer.zoneState == 1) {
            showBanner("Strike");
            // The count is reset for the next batter before the out is recorded. On the third out,
            // recordOut moves play to phase 13.
            if (++strikes == 3) {
                showBanner("Strike out");
                nextBatter();
                recordOut();
            }
            return 1;
        }
        showBanner("Ball");
        if (++balls == 4) {
            showBanner("Walk");
            awardBase();
        }
        // 1 is a strike or an uncounted pitch, 2 is a ball.
        return 2;
    }

    /** The batter takes first as a runner, forced runners move up a base and the next batter is up. */
    static void awardBase() {
        setPhase(11);
        // No fly is in the air: a runner who comes home scores.
        SoccerPlayer.ballLanded = true;
        cameraTarget = null;
        cameraSnap = true;
        // The batter-runner starts at world 80640, 57600, which is home plate at 630, 450 on the
        // field.
        new SoccerPlayer(10, 80640, 57600, 0, 0, true, true);
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            // Only a forced runner moves, and only one base.
            if (runner != null && runner.base != 4 && runner.forcedBase() > 0) {
                runner.targetBase = runner.base + 1;
                runner.selected = false;
                runner.flags = 1;
                runner.state = 1;
            }
        }
        nextBatter();
    }

    /**
     * The pitcher's condition for a pitch type: 116 and up is fresh, 96 or less tired, 0 spent. At
     * 0 his pitches are still fast enough to cross in the frames the knuckleball's wobble covers.
     */
    static int pitchCondition(int type) {
        // With 40 pitches thrown, 10 of them this type: 130 - 20 - 10 = 100.
        return Math.max(0, 130 - pitchCount[fieldingTeam] / 2 - typeCount[fieldingTeam][type]);
    }

    /** A rating's scale runs from 0 to the rating. */
    static int attributeMin(int rating) {
        return 0;
    }

    static int attributeMax(int rating) {
        return rating;
    }

    // ---- Ball in play.

    static void onHit() {
        hitPending = true;
        playEffect(0);
    }

    /**
     * After a hit: the ball goes to home plate in the field view, the batter becomes a runner and
     * the fielders react. A ball hit backward is a foul tip in the pitch view instead.
     */
    static void startFieldPlay() {
        SoccerPlayer ball = SoccerPlayer.ball;
        // A positive velY goes back past the plate. step treats state 11 as a foul tip until the
        // ball leaves the screen.
        if (ball.velY > 0) {
            ball.state = 11;
            return;
        }
        // The ball restarts at home plate, 1920 units (15 tiles) up.
        ball.posX = 80640;
        ball.posY = 57600;
        SoccerPlayer.height = 1920;
        ball.state = 9;
        ball.visible = true;
        ball.inPlay = true;
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            if (runner != null) {
                // Bases at the hit are kept so that endPlay can put runners back after a foul.
                startBases[i - 10] = runner.base;
                // A runner who leaves his base must return to it if the fly is caught.
                if (runner.base < 4) {
                    baseRunners[runner.base - 1] = runner.slot;
                }
            }
        }
        // The derby has no batter-runner and no fielding play.
        if (gameMode != 5) {
            trackedRunner = new SoccerPlayer(10, 80640, 57600, 0, 0, true, true);
            for (int k = 1; k <= 9; k++) {
                players[k].state = 3;
                players[k].flags = 16;
            }
        }
        SoccerPlayer.relayTarget = -1;
        setPhase(3);
        runTimer = 2400;
        playStopped = false;
        ballOutOfPlay = false;
        focusX = 0;
        focusY = 0;
        cameraSnap = true;
        catchMarker.posX = SoccerPlayer.catchX;
        catchMarker.posY = SoccerPlayer.catchY;
        // The catch point is shown only when the user fields.
        catchMarker.visible = !userBatting;
        if (!userBatting) {
            ball.assignFielders();
        }
    }

    /** A foul is a strike unless there are two already. */
    static void foul() {
        showBanner("Foul");
        if (strikes < 2 && !practiceMode && gameMode != 5) {
            strikes++;
        }
    }

    /**
     * The end of a play. A foul puts the runners back on the bases they held and the batter stays
     * up; otherwise runners who are out or have scored leave, and the next batter comes up.
     */
    static void endPlay(boolean foulBall) {
        if (foulBall) {
            foul();
        }
        if (gameMode == 5) {
            countDerbyHit();
        }
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            if (runner == null) {
                continue;
            }
            // On a foul the batter-runner is removed. Runners flagged out, runners in state 4 or
            // 6, and all runners in practice are removed too.
            if (runner == trackedRunner && foulBall || (runner.flags & 0x2000) != 0 || practiceMode || runner.state == 4 || runner.state == 6) {
                runner.dispose();
            } else {
                // The others stand on a base again: the one they held at the hit after a foul, or
                // else the one they reached.
                runner.placeOnBase(foulBall ? startBases[i - 10] : runner.base);
                runner.velX = 0;
                runner.velY = 0;
                runner.flags = 4;
                runner.state = 3;
            }
        }
        baseRunners = new int[3];
        trackedRunner = null;
        if (!foulBall) {
            nextBatter();
        }
        placeFielders(false);
        readyPitch();
    }

    /** The ball left the park over the fence: a home run. Every runner goes round. */
    static void foulBall() {
        SoccerPlayer ball = SoccerPlayer.ball;
        // The ball is gone: no fly is left for a runner to wait on or tag up from.
        ball.flags = 0;
        baseRunners = new int[3];
        ball.inPlay = false;
        ball.visible = false;
        setPhase(34);
        showBanner("Home run");
        if (gameMode == 5) {
            return;
        }
        for (int k = 1; k <= 9; k++) {
            players[k].state = 0;
        }
        // No fly is left to catch: runners who come home score.
        SoccerPlayer.ballLanded = true;
        cameraTarget = null;
    }

    static void onBallLanded() {
        playEffect(3);
    }

    /** A caught fly: the batter is out. */
    static void flyOut() {
        SoccerPlayer runner = trackedRunner;
        showBanner("Out");
        if (runner != null && (runner.flags & 0x2000) == 0) {
            // runnerCount never goes below 0.
            if (SoccerPlayer.runnerCount > 0) {
                SoccerPlayer.runnerCount--;
            }
            runner.beginOut();
        }
        recordOut();
    }

    /** A run scores and the runner leaves the field; the batter on a home run trots home. */
    static void scoreRun(SoccerPlayer runner, boolean silent) {
        if (!practiceMode) {
            runs[battingTeam]++;
        }
        if (SoccerPlayer.runnerCount > 0) {
            SoccerPlayer.runnerCount--;
        }
        // On a home run the batter-runner keeps trotting at 96, 96 instead of leaving.
        if (runner == trackedRunner && phase == 34) {
            runner.velX = 96;
            runner.velY = 96;
            runner.state = 4;
        } else {
            runner.leaveField();
        }
        if (!silent) {
            playEffect(1);
        }
    }

    /** tagOut reports a runner put out (scored false): the out counts. */
    static void updateRunnerCount(boolean scored) {
        if (!scored) {
            showBanner("Out");
            recordOut();
        }
    }

    static void recordOut() {
        if (practiceMode || gameMode == 5) {
            return;
        }
        // outs stays at 3 through phase 13, which clears it after 20 frames.
        if (++outs == 3) {
            setPhase(13);
            playStopped = true;
            cameraTarget = null;
            deadBall();
        }
    }

    /** After the third out nobody plays the ball: it is out of play and no fielder holds it. */
    static void deadBall() {
        SoccerPlayer.ball.visible = false;
        SoccerPlayer.ball.inPlay = false;
        clearSelection();
        for (int k = 1; k <= 9; k++) {
            players[k].hasBall = false;
            players[k].state = 0;
        }
    }

    /** After the walk-off the teams change sides, or the game ends after its last inning. */
    static void switchSides() {
        for (int i = 10; i < 14; i++) {
            if (players[i] != null) {
                players[i].dispose();
            }
        }
        half++;
        // INNINGS 3 gives halves 0..5. The game ends after half 5, or before it when team 1
        // already leads.
        if (half >= 2 * INNINGS || half == 2 * INNINGS - 1 && runs[1] > runs[0]) {
            screen = 2;
            return;
        }
        // Team 0 is always the user's.
        battingTeam ^= 1;
        fieldingTeam ^= 1;
        userBatting = battingTeam == 0;
        outs = 0;
        baseRunners = new int[3];
        trackedRunner = null;
        SoccerPlayer.runnerCount = 0;
        loadPitcher();
        placeFielders(true);
        startBatter();
        setPhase(14);
        cameraTarget = null;
    }

    /** Between pitches the user sends a runner to steal with key 3. */
    static void checkRunners() {
        // Key 3 is bit 0x10.
        if (!userBatting || phase != 7 || (keysPressed & 0x10) == 0) {
            return;
        }
        // Second is tried before first. One runner leaves per press, and only toward an empty
        // base.
        for (int b = 2; b >= 1; b--) {
            SoccerPlayer runner = runnerOnBase(b, null);
            if (runner != null && runner.state == 3 && runnerOnBase(b + 1, null) == null) {
                runner.targetBase = b + 1;
                runner.beginRun();
                return;
            }
        }
    }

    // ---- The players: 0 ball, 1..9 fielders, 10..13 runners, 14 batter, 15 pitcher.

    static void addPlayer(SoccerPlayer player) {
        // A newer player in a slot replaces the older one. removePlayer clears the slot only while
        // it still holds the same object.
        players[player.slot] = player;
    }

    static void removePlayer(SoccerPlayer player) {
        if (players[player.slot] == player) {
            players[player.slot] = null;
        }
    }

    // ---- Queries over runners and fielders. Runners who are out or leaving (0x2000) are gone.

    private static boolean active(SoccerPlayer runner) {
        return runner != null && (runner.flags & 0x2000) == 0;
    }

    /** The lead runner: of all (0), of those running (1), or of those running forward (2). */
    private static SoccerPlayer leadRunner(int which) {
        SoccerPlayer lead = null;
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            // Which 0 takes any active runner. State 2 counts for 1 and 2, state 1 only for 1, and
            // 2 also needs a runner heading for a new base. On a tie the lower slot stays.
            if (active(runner) && (which == 0 || runner.state == 2 || which == 1 && runner.state == 1) && (which < 2 || runner.targetBase != runner.base)
                    && (lead == null || runner.progress > lead.progress)) {
                lead = runner;
            }
        }
        return lead;
    }

    static SoccerPlayer activeRunner() {
        return leadRunner(0);
    }

    static SoccerPlayer advancingRunner() {
        return leadRunner(2);
    }

    /** The base the lead runner stands on or runs to; first when there is none. */
    static int leadBase() {
        SoccerPlayer runner = activeRunner();
        if (runner == null) {
            return 1;
        }
        return runner.state == 3 ? runner.base : runner.targetBase;
    }

    static SoccerPlayer ballHolder() {
        for (int k = 1; k <= 9; k++) {
            if (players[k] != null && players[k].hasBall) {
                return players[k];
            }
        }
        return null;
    }

    /** Runners whose base is b, and with arriving true also those running to b. */
    static int countAtBase(int b, boolean arriving) {
        int count = 0;
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            if (active(runner) && (runner.base == b || arriving && runner.targetBase == b)) {
                count++;
            }
        }
        return count;
    }

    /** The kind of a fielder standing on base b, or 0. */
    static int fielderAtBase(int b) {
        for (int k = 1; k <= 9; k++) {
            if (players[k] != null && players[k].baseAt() == b) {
                return k;
            }
        }
        return 0;
    }

    /** Whether a fielder is on his way to cover base b. */
    static boolean isBaseCovered(int b) {
        for (int k = 1; k <= 9; k++) {
            SoccerPlayer fielder = players[k];
            if (fielder != null && fielder.state == 2 && (fielder.flags & 0x100) != 0 && fielder.targetBase == b) {
                return true;
            }
        }
        return false;
    }

    /** Whether no other runner is running to base b. */
    static boolean isBaseFree(int b, SoccerPlayer self) {
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            if (active(runner) && runner != self && (runner.state == 1 || runner.state == 2) && runner.targetBase == b) {
                return false;
            }
        }
        return true;
    }

    static SoccerPlayer nearestFielder(int x, int y, int first, int last) {
        // Starting from Long.MAX_VALUE, the result is null only when no player in the range
        // exists.
        return nearest(x, y, first, last, Long.MAX_VALUE);
    }

    /** The nearest runner within 16 tiles of x, y. */
    static SoccerPlayer runnerNear(int x, int y) {
        // 2048 units is 16 tiles. Distances are squared in long because world coordinates up to
        // 161280 overflow int when squared.
        return nearest(x, y, 10, 13, 2048L * 2048L);
    }

    private static SoccerPlayer nearest(int x, int y, int first, int last, long best) {
        SoccerPlayer nearest = null;
        for (int i = first; i <= last; i++) {
            SoccerPlayer player = players[i];
            // Fielders count whatever their flags; runners only while active.
            if (player != null && (i < 10 || active(player))) {
                long dx = player.posX - x;
                long dy = player.posY - y;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    /** A runner whose base is b, other than exclude. */
    static SoccerPlayer runnerOnBase(int b, SoccerPlayer exclude) {
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            if (active(runner) && runner != exclude && runner.base == b) {
                return runner;
            }
        }
        return null;
    }

    /** Runners behind this one; before a pitch the batter at the plate counts too. */
    static int runnersBehind(SoccerPlayer self) {
        // base % 4 turns home (4) into 0. A runner on second counts the runners on first, plus the
        // batter before a pitch.
        int order = self.base % 4;
        int count = phase == 7 || phase == 1 || phase == 21 || phase == 48 ? 1 : 0;
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            if (active(runner) && runner != self && runner.base % 4 < order) {
                count++;
            }
        }
        return count;
    }

    // ---- Selection and camera.

    /** The camera follows player, looking offset (dx, dy) ahead of him; snap jumps there. */
    static void selectPlayer(int dx, int dy, SoccerPlayer player, boolean snap) {
        cameraTarget = player;
        focusX = dx;
        focusY = dy;
        // A snap request stays set until the next moveCamera clears it.
        cameraSnap |= snap;
    }

    static void clearSelection() {
        for (int k = 1; k <= 9; k++) {
            if (players[k] != null) {
                players[k].selected = false;
            }
        }
    }

    /** The user's fielder becomes kind (none for -1); catching or throwing marks his cursor. */
    static void updateSelection(boolean catching, int kind) {
        selectionCatching = catching;
        clearSelection();
        if (kind > 0) {
            players[kind].selected = true;
        }
    }

    /** The kind of the fielder the user controls, or 0. */
    static int controlledIndex() {
        for (int k = 1; k <= 9; k++) {
            if (players[k] != null && players[k].selected) {
                return k;
            }
        }
        return 0;
    }

    static void setAutoFielding(boolean auto) {
        controlMode = auto ? 1 : 0;
    }

    /** Hides the catch point marker. */
    static void resetCursor() {
        catchMarker.visible = false;
    }

    // ---- Field geometry, in world units (1/128 tile).

    private static int[][] toWorld(int[][] tiles) {
        int[][] points = new int[tiles.length][2];
        for (int i = 0; i < tiles.length; i++) {
            points[i][0] = tiles[i][0] << 7;
            points[i][1] = tiles[i][1] << 7;
        }
        return points;
    }

    /** Each segment's line y = slope * x / 128 + offset. */
    private static int[][] toLines(int[][] points) {
        int[][] lines = new int[points.length - 1][2];
        for (int i = 0; i < lines.length; i++) {
            // The shift applies to the difference, giving a slope scaled by 128. The first fence
            // segment, (0, 237) to (180, 130) tiles, gives -107 * 128 / 180 = -76 after
            // truncation.
            lines[i][0] = (points[i + 1][1] - points[i][1] << 7) / (points[i + 1][0] - points[i][0]);
            // The long product keeps slope times x from overflowing. The first segment's offset is
            // 237 << 7 = 30336.
            lines[i][1] = points[i][1] - (int) ((long) lines[i][0] * points[i][0] >> 7);
        }
        return lines;
    }

    static int wallLineY() {
        // Points with y less than 30336 (tile 237) are measured against the outfield fence, the
        // rest against the stands.
        return OUTER_TILES[0][1] << 7;
    }

    /** The index of the first wall point right of x: 0 left of the wall, length right of it. */
    static int wallSegmentIndex(int x, int y, int[][] points) {
        int i = 0;
        // x at or beyond the last point returns length. wallLine clamps this to 1..lines.length,
        // so x outside the wall uses the end segments.
        while (i < points.length && x >= points[i][0]) {
            i++;
        }
        return i;
    }

    private static int[] wallLine(int x, int y, int[][] points, int[][] lines) {
        int segment = Math.max(1, Math.min(lines.length, wallSegmentIndex(x, y, points)));
        return lines[segment - 1];
    }

    private static int wallY(int x, int[] line) {
        return (int) ((long) line[0] * x >> 7) + line[1];
    }

    /** Distance inside the outfield fence; negative beyond it. */
    static int outerWallDistance(int x, int y) {
        return y - wallY(x, wallLine(x, y, outerWallPoints, outerWallLines));
    }

    /** Distance inside the stands along the foul sides; negative beyond them. */
    static int innerWallDistance(int x, int y) {
        return wallY(x, wallLine(x, y, innerWallPoints, innerWallLines)) - y;
    }

    /** The outfield fence is the outer wall: negative beyond it. */
    static int fenceDistance(int x, int y) {
        return outerWallDistance(x, y);
    }

    /** The wall's normal at x, y, of length 128, pointing into the field. */
    static int[] wallNormal(int x, int y) {
        boolean outer = y < wallLineY();
        int slope = (outer ? wallLine(x, y, outerWallPoints, outerWallLines) : wallLine(x, y, innerWallPoints, innerWallLines))[0];
        // The normal is (-slope, 128) scaled to length 128. With slope 0 the length is 128, giving
        // (0, 128) for the fence and (0, -128) for the stands.
        int length = SoccerPlayer.isqrt(slope * slope + 16384);
        int sign = outer ? 1 : -1;
        return new int[] {-sign * (slope << 7) / length, sign * 16384 / length};
    }

    /** 0 beyond the outfield fence, 1 foul ground, 127 fair ground inside the park. */
    static int fieldZone(int x, int y) {
        if (y < wallLineY() && outerWallDistance(x, y) < 0) {
            return 0;
        }
        // Home plate is tile 630, 450 and first base 846, 377: 216 across for 73 up. dy below 0 is
        // behind home.
        int dx = (x >> 7) - 630;
        int dy = 450 - (y >> 7);
        // The foul lines run from home through first and third: 216 across for 73 up.
        if (dy < 0 || Math.abs(dx) * 73 > dy * 216) {
            return 1;
        }
        return 127;
    }

    // ---- Sprites: int[14] with [0] set, [1] done flag, [2],[3] screen position, [4] tick,
    // [5] animation, [6] second animation (-1), [7] frame, [8] loop flag, [9] frame length in
    // ticks, [11] drawn flag, [13] ticks per frame.

    static int[] createSprite() {
        int[] sprite = new int[14];
        // A new sprite shows nothing (animation -1) and advances one frame per tick.
        sprite[5] = -1;
        sprite[6] = -1;
        sprite[9] = 1;
        sprite[13] = 1;
        return sprite;
    }

    static int[] createSpriteForSet(int ticksPerFrame, int set) {
        int[] sprite = createSprite();
        sprite[13] = ticksPerFrame;
        setSpriteSet(sprite, set);
        return sprite;
    }

    static void setSpriteSet(int[] sprite, int set) {
        sprite[0] = set;
    }

    static void releaseSprite(int[] sprite) {
        if (sprite != null) {
            sprite[5] = -1;
        }
    }

    static void setSpritePosition(int[] sprite, int x, int y) {
        sprite[2] = x;
        sprite[3] = y;
    }

    /** Starts a looping animation; -1 keeps the current one running. */
    static void playAnimation(int[] sprite, int anim) {
        if (anim >= 0) {
            setAnimation(sprite, anim, true);
        }
    }

    static void setAnimation(int[] sprite, int anim, boolean loop) {
        setAnimationFrame(sprite, anim, 0, 0, loop);
    }

    static void setAnimationFrame(int[] sprite, int anim, int frame, int tick, boolean loop) {
        sprite[5] = anim;
        sprite[7] = frame;
        sprite[4] = tick;
        sprite[8] = loop ? 1 : 0;
        // The frame length is reset to the ticks per frame.
        sprite[9] = sprite[13];
        sprite[1] = 0;
    }

    static void restartAnimation(int[] sprite) {
        sprite[7] = 0;
        sprite[4] = 0;
        sprite[1] = 0;
    }

    /** True once the animation has played through; a one-shot then holds its last frame. */
    static boolean isAnimationDone(int[] sprite) {
        return sprite[1] != 0;
    }

    static void tickSprite(int[] sprite) {
        // With 2 ticks per frame, each frame holds for 2 ticks.
        if (++sprite[4] < sprite[9]) {
            return;
        }
        sprite[4] = 0;
        sprite[9] = sprite[13];
        // frameCount is at least 1, so frame 0 is always valid.
        if (sprite[7] + 1 < animations[sprite[0]].frameCount(sprite[5])) {
            sprite[7]++;
            return;
        }
        // The done flag stays set until the animation is set or restarted. A loop wraps to 0 and a
        // one-shot stays on its last frame.
        sprite[1] = 1;
        if (sprite[8] != 0) {
            sprite[7] = 0;
        }
    }

    /** Draws the frame's placeholder, centred on its position (anchor 3) or standing on it. */
    static void drawSprite(int[] sprite, int anchor) {
        AnimationSet set = animations[sprite[0]];
        int width = set.width(sprite[5]);
        int height = set.height(sprite[5]);
        int x = sprite[2] + set.frameOffsetX(sprite[5], sprite[7]) - (width >> 1);
        // Anchor 3 centres the frame vertically; any other anchor puts its bottom at the position.
        int y = sprite[3] + set.frameOffsetY(sprite[5], sprite[7]) - (anchor == 3 ? height >> 1 : height);
        graphics.setColor(set.colour);
        graphics.fillRect(x, y, width, height);
        // Animations advance once per draw, not once per step.
        tickSprite(sprite);
    }

    static void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    // ---- Data, text and sound.

    static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
    }

    static byte[] readResource(String name) {
        try {
            // getResourceAsStream returns null for a missing resource. The exception from that is
            // caught and reported with the name.
            InputStream in = Match.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + name);
        }
    }

    /** The whole numbers of a text resource; '#' starts a comment that runs to the line's end. */
    static int[] readNumbers(String name) {
        byte[] text = readResource(name);
        // Sized by the text length, since a text can hold no more numbers than bytes.
        int[] values = new int[text.length];
        int count = 0;
        for (int i = 0; i < text.length; i++) {
            if (text[i] == '#') {
                while (i < text.length && text[i] != '\n') {
                    i++;
                }
            } else if (text[i] == '-' || text[i] >= '0' && text[i] <= '9') {
                int sign = text[i] == '-' ? -1 : 1;
                int value = 0;
                // A '-' followed by no digit yields 0.
                for (i += sign < 0 ? 1 : 0; i < text.length && text[i] >= '0' && text[i] <= '9'; i++) {
                    value = value * 10 + text[i] - '0';
                }
                values[count++] = sign * value;
            }
        }
        int[] numbers = new int[count];
        System.arraycopy(values, 0, numbers, 0, count);
        return numbers;
    }

    /** The game's text table is not part of these files: a placeholder that names the id. */
    static String getText(int id) {
        return "#" + id;
    }

    /** A banner with the text of id. */
    static void announce(int id) {
        showBanner(getText(id));
    }

    static void showBanner(String text) {
        banner = text;
        bannerTimer = 25;
    }

    /** A short tone: 0 contact, 1 a run, 2 safe on a bag, 3 the ball landing. */
    static void playEffect(int id) {
        try {
            if (sound) {
                // playTone takes a MIDI note, a length in ms and a volume. The notes are 72 + 4 *
                // id, so id 3 is note 84, for 80 ms at volume 60.
                Manager.playTone(72 + id * 4, 80, 60);
            }
        } catch (Exception e) {
            // No sound on this device: stay quiet from now on.
            sound = false;
        }
    }

    // ---- The home run derby.

    static void derbyHomer() {
        derbyHomers++;
        derbySwung = true;
        showBanner("Home run");
        // Each homer makes the next one less likely.
        derbyHomerChance = Math.max(10, derbyHomerChance - 4);
    }

    static void derbyMiss() {
        derbyHomerChance = Math.min(90, derbyHomerChance + 4);
    }

    /** Counts a pitch that was swung at and not hit out, once. */
    static void countDerbyHit() {
        // startWindup clears derbySwung, so each pitch counts as an out at most once.
        if (!derbySwung) {
            derbySwung = true;
            derbyOuts++;
            showBanner("Out " + derbyOuts);
        }
    }

    // ---- Drawing.

    protected void paint(Graphics g) {
        paintFrame(g);
    }

    static void paintFrame(Graphics g) {
        graphics = g;
        // The screen is drawn as 176 x 220.
        g.setClip(0, 0, 176, 220);
        g.setColor(0x2e8b3a);
        g.fillRect(0, 0, 176, 220);
        if (screen != 1) {
            paintMenu(g);
            return;
        }
        SoccerPlayer ball = SoccerPlayer.ball;
        if (fieldView()) {
            paintField(g);
            // Slots 1..13 are drawn here. The ball is drawn after them, and the batter and pitcher
            // only in the pitch view.
            for (int i = 1; i < 14; i++) {
                if (players[i] != null && players[i].visible) {
                    players[i].draw(g);
                }
            }
            if (phase == 3 && ball.visible) {
                // ballMarker marks the ball's ground position while the ball is above the ground.
                if (SoccerPlayer.height > 0) {
                    setSpritePosition(ballMarker, (ball.posX >> 7) - cameraX, (ball.posY >> 7) - cameraY);
                    drawSprite(ballMarker, 3);
                }
                ball.draw(g);
            }
            // The user's fielder has a cursor over him: yellow to catch, red to throw.
            int user = controlledIndex();
            if (user > 0 && !userBatting) {
                g.setColor(selectionCatching ? 0xffff00 : 0xff0000);
                g.fillRect((players[user].posX >> 7) - cameraX - 2, (players[user].posY >> 7) - cameraY - 18, 5, 3);
            }
            // The catch point shows only while the ball's flag 1 is set.
            if (catchMarker.visible && (ball.flags & 1) != 0) {
                setSpritePosition(catchMarker.sprite, (catchMarker.posX >> 7) - cameraX, (catchMarker.posY >> 7) - cameraY);
                drawSprite(catchMarker.sprite, 3);
            }
        } else {
            paintPitchView(g);
            pitcher.draw(g);
            batter.draw(g);
            if (ball.visible) {
                ball.draw(g);
            }
        }
        paintHud(g);
    }

    private static void paintField(Graphics g) {
        g.setColor(0x8b6a3a);
        // The field is drawn at one pixel per tile. The foul lines run from home toward the
        // fence's end points at 0, 237 and 1260, 237.
        g.drawLine(630 - cameraX, 450 - cameraY, -cameraX, 237 - cameraY);
        g.drawLine(630 - cameraX, 450 - cameraY, 1260 - cameraX, 237 - cameraY);
        g.setColor(0xffffff);
        paintWall(g, OUTER_TILES);
        paintWall(g, INNER_TILES);
        for (int b = 1; b <= 4; b++) {
            // First base is 846, 377, second 630, 305, third 414, 377 and home 630, 450.
            int x = (b == 1 ? 846 : b == 3 ? 414 : 630) - cameraX;
            int y = (b == 2 ? 305 : b == 4 ? 450 : 377) - cameraY;
            g.setColor(!userBatting && throwHint == b ? 0xffff00 : 0xffffff);
            g.fillRect(x - 2, y - 2, 5, 5);
        }
    }

    private static void paintWall(Graphics g, int[][] tiles) {
        for (int i = 1; i < tiles.length; i++) {
            g.drawLine(tiles[i - 1][0] - cameraX, tiles[i - 1][1] - cameraY, tiles[i][0] - cameraX, tiles[i][1] - cameraY);
        }
    }

    private static void paintPitchView(Graphics g) {
        g.setColor(0xc8a060);
        g.fillRect(0, 150, 176, 70);
        g.setColor(0xffffff);
        g.fillRect(80, 208, 16, 4);
        // The strike zone and, while the user aims, the aim cursor.
        g.drawRect(67, 124, 41, 52);
        if (phase == 21) {
            g.setColor(0xff0000);
            g.drawRect((aimX >> 7) - 3, (aimY >> 7) - 3, 6, 6);
        }
        // Runners on base, in a small diamond: a runner who is running blinks.
        for (int i = 10; i < 14; i++) {
            SoccerPlayer runner = players[i];
            // timer & 2 makes a running runner show for 2 frames and hide for 2.
            if (active(runner) && runner.base < 4 && (runner.state == 3 || (timer & 2) != 0)) {
                g.setColor(0xffff00);
                g.fillRect(runner.base == 1 ? 166 : runner.base == 2 ? 158 : 150, runner.base == 2 ? 22 : 30, 5, 5);
            }
        }
    }

    private static void paintHud(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 12);
        g.setColor(0xffffff);
        if (gameMode == 5) {
            text(g, "HR " + derbyHomers + "  Outs " + derbyOuts + "/" + DERBY_OUTS, 2, 0);
        } else if (practiceMode) {
            text(g, "Practice: " + PITCH_NAMES[practicePitch], 2, 0);
        } else {
            // An even half is the top of the inning, so half 3 is the bottom of the 2nd.
            text(g, (half % 2 == 0 ? "Top " : "Bot ") + (half / 2 + 1) + "  You " + runs[0] + " CPU " + runs[1] + "  B" + balls + " S" + strikes + " O" + outs, 2, 0);
        }
        if (!fieldView()) {
            if (SoccerPlayer.timingMessage != null) {
                text(g, SoccerPlayer.timingMessage, 2, 14);
            }
            if (SoccerPlayer.pitchSpeed > 0) {
                text(g, SoccerPlayer.pitchSpeed + " mph", 120, 14);
            }
            if (phase == 48) {
                text(g, "Pitch: " + PITCH_NAMES[pitchChoice] + " (2/8, 5)", 2, 26);
            } else if (phase == 21) {
                text(g, "Aim with arrows, 5 pitches", 2, 26);
            }
        }
        if (bannerTimer > 0 && banner != null) {
            g.drawString(banner, 88, 60, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void paintMenu(Graphics g) {
        g.setColor(0xffffff);
        if (screen == 2) {
            text(g, gameMode == 5 ? "Home runs: " + derbyHomers : "Final: You " + runs[0] + " CPU " + runs[1], 10, 80);
            text(g, "5: start screen", 10, 110);
            return;
        }
        text(g, "BASEBALL", 60, 20);
        String[] rows = {"Mode: " + MODE_NAMES[menuMode], "Level: " + difficulty, "Practice pitch: " + PITCH_NAMES[practicePitch]};
        for (int i = 0; i < 3; i++) {
            text(g, (menuRow == i ? "> " : "  ") + rows[i], 4, 60 + i * 20);
        }
        text(g, "2/8 row, 4/6 change, 5 play", 4, 150);
    }

    private static void text(Graphics g, String s, int x, int y) {
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
