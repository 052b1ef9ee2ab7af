import javax.microedition.lcdui.Graphics;

/** Runs game frames as the game thread does, painting into a Graphics that draws nothing. */
final class Frames {
    /**
     * Every drawing call is a no-op, so paintFrame runs its full path without a display.
     */
    static final Graphics BLANK = new Graphics() {
        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public void drawString(String s, int x, int y, int anchor) {
        }
    };

    /** One frame with keys pressed in it and held. */
    static void run(int pressed, int held) {
        Match.keysPressed = pressed;
        Match.keysHeld = held;
        // Screen 1 is the game; every other screen goes through the menu step.
        if (Match.screen == 1) {
            Match.step();
        } else {
            Match.menuStep();
        }
        Match.paintFrame(BLANK);
        // Pressed keys last one frame; held keys stay until the next run sets them.
        Match.keysPressed = 0;
    }

    static void run(int count) {
        for (int i = 0; i < count; i++) {
            run(0, 0);
        }
    }
}
