import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it shows Match's canvas full screen and runs the game thread.
 */
public final class BaseballMIDlet extends MIDlet {
    private Match match;

    protected void startApp() {
        // startApp runs again after a pause. Only the first call creates the canvas and starts the
        // game thread.
        if (match == null) {
            match = new Match();
            match.setFullScreenMode(true);
            new Thread(match).start();
        }
        Display.getDisplay(this).setCurrent(match);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // run checks this flag once per frame and returns after the current frame.
        Match.running = false;
    }
}
