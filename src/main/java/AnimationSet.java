/**
 * The animation data of one sprite set, read from the resource /animN.txt. Its first number is
 * the colour of the set's placeholder art; then each animation has its frame count, the width and
 * height of its placeholder frame (a solid rectangle) and one dx dy drawing offset per frame.
 */
public final class AnimationSet {
    final int set;
    int colour;
    private int[] numbers;
    private int[] frameCounts = new int[0];
    private int[] widths;
    private int[] heights;
    private int[][] offsets;

    AnimationSet(int set) {
        this.set = set;
    }

    /**
     * Loads animations firstAnim..lastAnim and, of each, frames firstFrame..lastFrame. A last
     * value of -1 runs to the end. Frames outside the range keep offset 0.
     */
    final void loadFrames(int firstAnim, int firstFrame, int lastAnim, int lastFrame) {
        // The raw numbers are kept so that later calls with other ranges read the resource only
        // once. After trimCache the next call reads it again.
        if (numbers == null) {
            numbers = Match.readNumbers("/anim" + set + ".txt");
        }
        colour = numbers[0];
        int count = 0;
        // Each record takes 3 + 2 * frames numbers: the frame count, the width, the height, then a
        // dx, dy pair per frame. An animation of 2 frames spans 7 numbers.
        for (int i = 1; i < numbers.length; i += 3 + 2 * numbers[i]) {
            count++;
        }
        frameCounts = new int[count];
        widths = new int[count];
        heights = new int[count];
        offsets = new int[count][];
        int i = 1;
        for (int anim = 0; anim < count; anim++) {
            int frames = numbers[i];
            // An animation outside the range keeps count 0, size 0 and null offsets. frameCount
            // then reports 1, and offset reports 0.
            if (anim >= firstAnim && (lastAnim < 0 || anim <= lastAnim)) {
                frameCounts[anim] = frames;
                widths[anim] = numbers[i + 1];
                heights[anim] = numbers[i + 2];
                offsets[anim] = new int[frames * 2];
                for (int f = firstFrame; f < frames && (lastFrame < 0 || f <= lastFrame); f++) {
                    offsets[anim][f * 2] = numbers[i + 3 + f * 2];
                    offsets[anim][f * 2 + 1] = numbers[i + 4 + f * 2];
                }
            }
            // The index moves past skipped animations too, so later records are read from the
            // right place.
            i += 3 + 2 * frames;
        }
    }

    /** Drops the raw resource numbers once the frames are loaded. */
    final void trimCache() {
        numbers = null;
    }

    final int frameCount(int anim) {
        // A count of 0 is reported as 1, so tickSprite always has at least frame 0 to show.
        return anim >= 0 && anim < frameCounts.length && frameCounts[anim] > 0 ? frameCounts[anim] : 1;
    }

    final int width(int anim) {
        return anim >= 0 && anim < frameCounts.length ? widths[anim] : 0;
    }

    final int height(int anim) {
        return anim >= 0 && anim < frameCounts.length ? heights[anim] : 0;
    }

    final int frameOffsetX(int anim, int frame) {
        return offset(anim, frame, 0);
    }

    final int frameOffsetY(int anim, int frame) {
        return offset(anim, frame, 1);
    }

    private int offset(int anim, int frame, int axis) {
        // Offsets are null for animations outside the loaded range.
        if (anim < 0 || anim >= frameCounts.length || offsets[anim] == null || frame < 0 || frame >= frameCounts[anim]) {
            return 0;
        }
        return offsets[anim][frame * 2 + axis];
    }
}
