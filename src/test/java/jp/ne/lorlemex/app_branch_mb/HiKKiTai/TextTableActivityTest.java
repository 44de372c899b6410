/*
 * Robolectric tests that drive the letter table through its buttons and touch events, then check
 * the texts it shows, the fields of its renderer and the GL calls a frame makes. A dynamic proxy
 * implements GL10 by recording calls: glGenTextures always hands out name 7, deleted texture names
 * are collected, and each glDrawArrays stores its mode and vertex count with a copy of the buffer
 * last given to glVertexPointer. Frames can then be compared point by point with a fresh TextData.
 * Each test starts from the activity built in setUp, and pick works from whatever mode earlier
 * clicks left.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics makes bitmap drawing real, so getPixel in tracingAfterGoMarksTheBitmap reads
 * back what the touch drew.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TextTableActivityTest {

    /**
     * The first three letter buttons, which pick presses in this order.
     */
    private static final int[] LETTERS = {R.id.ibt_0, R.id.ibt_1, R.id.ibt_2};

    private ActivityController<TextTableActivity> controller;
    private TextTableActivity table;
    /**
     * Read by reflection from the activity's private mRenderer2; the tests check its public
     * fields.
     */
    private MyRenderer2 renderer;

    // What a GL10 stand-in was asked to draw: {mode, count} and the vertices last pointed at.
    private final List<int[]> draws = new ArrayList<int[]>();
    /**
     * One entry per glDrawArrays, in the same order as draws.
     */
    private final List<float[]> vertices = new ArrayList<float[]>();
    private final List<Integer> deleted = new ArrayList<Integer>();
    private FloatBuffer pointer;

    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                String name = method.getName();
                // A fixed name lets the pause check expect exactly 7 among the deleted textures.
                if (name.equals("glGenTextures")) {
                    ((int[]) args[1])[0] = 7;
                } else if (name.equals("glDeleteTextures")) {
                    deleted.add(((int[]) args[1])[0]);
                } else if (name.equals("glVertexPointer")) {
                    // glDrawArrays receives no vertices, so the buffer is remembered here until
                    // the draw.
                    pointer = (FloatBuffer) args[3];
                } else if (name.equals("glDrawArrays")) {
                    draws.add(new int[] {(Integer) args[0], (Integer) args[2]});
                    // limit is the float count the buffer was filled with: 8 for the guide quad, 4
                    // per segment for a letter.
                    float[] v = new float[pointer.limit()];
                    // duplicate reads the floats without moving the buffer's own position.
                    pointer.duplicate().get(v);
                    vertices.add(v);
                }
                return null;
            });

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(TextTableActivity.class).setup();
        table = controller.get();
        renderer = ReflectionHelpers.getField(table, "mRenderer2");
    }

    private void click(int id) {
        table.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }

    /**
     * mode counts presses of ibt_navi2 from the current mode, then letters presses the first
     * letter buttons.
     */
    private void pick(int mode, int letters) {
        for (int i = 0; i < mode; i++) click(R.id.ibt_navi2);
        for (int i = 0; i < letters; i++) click(LETTERS[i]);
    }

    @Test
    public void picksLettersInEachMode() {
        // In the starting mode one small letter fills both tex1 and tex4.
        click(R.id.ibt_2);
        assertEquals("c", text(R.id.tex1));
        assertEquals("c", text(R.id.tex4));

        // The next mode starts with empty slots.
        click(R.id.ibt_navi2);
        assertEquals("", text(R.id.tex1));
        // Its two slots keep the last two letters: a, b, then c pushes a out, leaving "bc".
        pick(0, 3);
        // a third letter pushes the first out
        assertEquals("b", text(R.id.tex1));
        assertEquals("c", text(R.id.tex2));
        assertEquals("bc", text(R.id.tex4));

        // The third mode keeps three letters.
        pick(1, 3);
        assertEquals("abc", text(R.id.tex4));

        // The fourth mode shows capitals on the same buttons.
        click(R.id.ibt_navi2);
        assertEquals("A", text(R.id.ibt_0));
        click(R.id.ibt_25);
        assertEquals("Z", text(R.id.tex1));
        assertEquals("Z", text(R.id.tex4));

        // A fifth press wraps back to the first mode's small letters.
        click(R.id.ibt_navi2);
        assertEquals("a", text(R.id.ibt_0));
    }

    @Test
    public void goPlaysOnlyWhenEverySlotIsFilled() {
        pick(2, 2);
        // Two of three slots filled: Go (ibt_navi1) leaves play off and the letter buttons
        // (laybt2) visible.
        click(R.id.ibt_navi1);
        assertFalse(renderer.isPlayOn);
        assertEquals(View.VISIBLE, table.findViewById(R.id.laybt2).getVisibility());

        click(R.id.ibt_2);
        click(R.id.ibt_navi1);
        assertTrue(renderer.isPlayOn);
        assertEquals(View.GONE, table.findViewById(R.id.laybt2).getVisibility());
        assertEquals(View.VISIBLE, table.findViewById(R.id.laybt3).getVisibility());
        // Each entry is the letter's index in TextData.Select: a, b, c give 0, 1, 2.
        assertArrayEquals(new int[] {0, 1, 2}, renderer.tTextID);
    }

    @Test
    public void capitalsPlayTheirOwnLetter() {
        pick(3, 1);
        click(R.id.ibt_navi1);
        // Capital A maps to 26, the first capital in TextData.Select.
        assertArrayEquals(new int[] {26}, renderer.tTextID);
    }

    @Test
    public void framesDrawGuideLinesAndGrowingStrokesOfThePickedLetters() {
        // The renderer gets the surface size before its first frame.
        renderer.onSurfaceChanged(gl, 1080, 1920);
        // i and j: each lifts the pen for its dot
        pick(1, 0);
        click(R.id.ibt_8);
        click(R.id.ibt_9);
        click(R.id.ibt_navi1);
        TextData data = new TextData();

        // The expected frames grow i by one point a frame up to its 160, then grow j: frame 5
        // draws i's first five points, frame 163 j's first three.
        for (int frame = 1; frame <= 170; frame++) {
            draws.clear();
            vertices.clear();
            renderer.onDrawFrame(gl);
            // the guide lines: the texture as one quad
            assertArrayEquals(new int[] {GL10.GL_TRIANGLE_STRIP, 4}, draws.get(0));
            // The newest vertex buffer belongs to the letter still growing.
            float[] drawn = vertices.get(vertices.size() - 1);
            int letter = frame <= 160 ? 8 : 9;
            int count = frame <= 160 ? frame : frame - 160;
            float[] points = data.Select[letter];
            // each segment joins the letter's own points, none across a pen lift
            int segments = 0;
            for (int i = 1; i < count; i++) {
                if (points[i * 3 + 2] != 0f) {
                    // Floats 2 and 3 of each 4-float segment are its end point, which must be the
                    // letter's point i itself.
                    assertEquals(points[i * 3], drawn[segments * 4 + 2], 0f);
                    assertEquals(points[i * 3 + 1], drawn[segments * 4 + 3], 0f);
                    segments++;
                }
            }
            // Draw 0 is the quad, so i's lines are draw 1 and j's draw 2; GL_LINES counts two
            // vertices per segment.
            if (segments > 0) assertEquals(segments * 2, draws.get(letter == 8 ? 1 : 2)[1]);
        }

        // ibt_navi4 turns the guide lines off, so the first draw of the frame is no longer the
        // quad.
        click(R.id.ibt_navi4);
        draws.clear();
        renderer.onDrawFrame(gl);
        assertEquals(GL10.GL_LINES, draws.get(0)[0]);

        controller.pause();
        // Pausing must delete the one texture the renderer loaded, and nothing else.
        assertEquals(List.of(7), deleted);
    }

    @Test
    public void tracingAfterGoMarksTheBitmap() {
        View lay = table.findViewById(R.id.layIV);
        // Before Go a touch leaves the pixel at 0, fully transparent.
        touch(lay, MotionEvent.ACTION_DOWN, 150, 200);
        assertEquals(0, table.bmp.getPixel(150, 200));

        pick(0, 1);
        click(R.id.ibt_navi1);
        touch(lay, MotionEvent.ACTION_DOWN, 150, 200);
        touch(lay, MotionEvent.ACTION_MOVE, 200, 200);
        touch(lay, MotionEvent.ACTION_UP, 250, 200);
        // The trace from x 150 to 250 along y 200 passes (200, 200).
        assertEquals(Color.MAGENTA, table.bmp.getPixel(200, 200));

        // ibt_navi7 clears the traced bitmap.
        click(R.id.ibt_navi7);
        assertEquals(0, table.bmp.getPixel(200, 200));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta keys, at the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void practiceControls() {
        // Three-slot mode with y, z, a, so that stepping on wraps z to a.
        pick(2, 0);
        click(R.id.ibt_24);
        click(R.id.ibt_25);
        click(R.id.ibt_0);
        click(R.id.ibt_navi1);

        click(R.id.ibt_navi4);
        assertFalse(renderer.isLineOn);
        click(R.id.ibt_navi4);
        assertTrue(renderer.isLineOn);

        renderer.drawNum = 50;
        // ibt_navi8 restarts the drawing from the first point.
        click(R.id.ibt_navi8);
        assertEquals(0, renderer.drawNum);

        // next: each letter steps on, z wrapping to a
        click(R.id.ibt_navi3);
        assertEquals("zab", text(R.id.tex4));
        assertArrayEquals(new int[] {25, 0, 1}, renderer.tTextID);

        // ibt_navi5 goes back: play stops, slots clear and the letter buttons return.
        click(R.id.ibt_navi5);
        assertFalse(renderer.isPlayOn);
        assertEquals("", text(R.id.tex1));
        assertEquals(View.VISIBLE, table.findViewById(R.id.laybt2).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.laybt3).getVisibility());
    }

    @Test
    public void eachLetterIsAPenPathInsideItsBoxAndTheGuideLines() {
        TextData data = new TextData();
        for (int letter = 0; letter < 52; letter++) {
            float[] points = data.Select[letter];
            // 160 points of three floats each.
            assertEquals(160 * 3, points.length);
            // Every path opens with a pen lift.
            assertEquals(0f, points[2], 0f);
            // Small letters span 0.08 ± 0.32, that is -0.24..0.40; capitals 0.28 ± 0.52, that is
            // -0.24..0.80; the 0.0001 absorbs float rounding.
            float right = letter < 26 ? 0.40f : 0.80f;
            for (int i = 0; i < 160; i++) {
                assertTrue(points[i * 3] >= -0.2401f && points[i * 3] <= right + 0.0001f);
                assertTrue(Math.abs(points[i * 3 + 1]) <= 0.9001f);
            }
        }
        // i: the dot is a stroke of its own, after one pen lift
        int lifts = 0;
        // Counted over i's 160 flags: the first point and the dot's first point.
        for (int i = 0; i < 160; i++) if (data.Select[8][i * 3 + 2] == 0f) lifts++;
        assertEquals(2, lifts);
    }
}
