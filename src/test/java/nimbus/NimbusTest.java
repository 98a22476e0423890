/*
 * Launches the program through its own main method and drives it with a Robot moving the real
 * pointer, so events reach the cells exactly as a user's would. The static frame, cell grid and
 * robot are set up once and shared by every test. Cell fields are read and written only inside
 * invokeAndWait, so they never race the event thread. A default uncaught-exception handler records
 * any error, and an @After check turns that error into a failure of the test that was running.
 */
package nimbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Starts the program as a user does and drives it with the real mouse. Needs a display (xvfb-run).
 * The click runs before the drags, so that no wind is acting while it looks for changes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NimbusTest {

    static JFrame frame;
    static NodePanel[][] cells = new NodePanel[10][10];
    static Robot robot;
    /**
     * Volatile because whichever thread throws writes it, while the JUnit thread reads it.
     */
    static volatile Throwable failure;

    @BeforeClass
    public static void start() throws Exception {
        // Installed before main runs, so an exception on any thread without its own handler is
        // caught here rather than only printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
        Nimbus.main(new String[0]);
        // An empty task returns only after the event thread has run every task queued before it,
        // so the frame and its cells exist before they are read.
        SwingUtilities.invokeAndWait(() -> {});
        frame = (JFrame) Frame.getFrames()[0];
        Component[] c = frame.getContentPane().getComponents();
        // Component i goes to row i / 10 and column i % 10, so component 23 becomes cells[2][3].
        // This needs exactly a hundred panels, added row by row.
        for (int i = 0; i < c.length; i++) cells[i / 10][i % 10] = (NodePanel) c[i];
        robot = new Robot();
        // Every robot event is followed by a 50 ms pause. The one-second delay and waitForIdle let
        // the window appear and finish painting.
        robot.setAutoDelay(50);
        robot.delay(1000);
        robot.waitForIdle();
    }

    @After
    public void noErrorOnTheEventThread() {
        assertNull(failure);
    }

    private static Point centre(int row, int col) {
        Point p = cells[row][col].getLocationOnScreen();
        // Half of a 50-pixel cell; the last test asserts that every cell is wider and taller than
        // 40.
        p.translate(25, 25);
        return p;
    }

    /** Presses in the first cell of the row, drags through the cells and releases. */
    private static void drag(int button, int row, int... cols) {
        Point p = centre(row, cols[0]);
        // The press lands 10 pixels left of the first centre, so the first move is already a drag
        // inside that same cell.
        robot.mouseMove(p.x - 10, p.y);
        robot.mousePress(button);
        for (int col : cols) {
            p = centre(row, col);
            robot.mouseMove(p.x, p.y);
        }
        robot.mouseRelease(button);
    }

    private static int[] humidity(int row, int... cols) throws Exception {
        int[] h = new int[cols.length];
        SwingUtilities.invokeAndWait(() -> {
            // The array is filled on the event thread. invokeAndWait does not return until the
            // task has finished, so the values are complete when it returns.
            for (int i = 0; i < cols.length; i++) h[i] = cells[row][cols[i]].humidity;
        });
        return h;
    }

    private static String state() throws Exception {
        StringBuilder s = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            for (NodePanel[] row : cells)
                for (NodePanel c : row) s.append(c.humidity + " " + c.temperature + " " + c.getGroundWater() + " " + c.hasStorm() + ";");
        });
        return s.toString();
    }

    @Test
    public void clickInOneCellKeepsNoWind() throws Exception {
        String before = state();
        Point p = centre(6, 3);
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The middle button makes no wind, so its drag and release find none to act on.
        drag(InputEvent.BUTTON2_DOWN_MASK, 6, 3, 4);
        // Long enough for any timer ticks to run. Nothing may change, because no wind should
        // exist.
        robot.delay(2500);
        assertEquals(before, state());
    }

    @Test
    public void dragsMakeWindsThatLastTenTicksOrForGood() throws Exception {
        // Left-button drag across columns 1 to 4 of row 4, then a right-button drag across the
        // same columns of row 7.
        drag(InputEvent.BUTTON1_DOWN_MASK, 4, 1, 2, 3, 4);
        drag(InputEvent.BUTTON3_DOWN_MASK, 7, 1, 2, 3, 4);
        long released = System.currentTimeMillis();
        for (int row : new int[] {4, 7}) {
            while (humidity(row, 4)[0] == 10 && System.currentTimeMillis() - released < 6000) robot.delay(200);
            int[] h = humidity(row, 1, 2, 3, 4);
            // The first cell must have dropped below 80, and each cell further down the drag must
            // have risen above 10.
            assertTrue(h[0] < 80 && h[1] > 10 && h[2] > 10 && h[3] > 10);
        }
        // The left wind acts on ten ticks and is removed on the eleventh; the right one goes on.
        robot.delay((int) Math.max(0, 12500 - (System.currentTimeMillis() - released)));
        SwingUtilities.invokeAndWait(() -> {
            for (int row : new int[] {4, 7})
                for (int col = 1; col <= 4; col++) cells[row][col].humidity = col == 1 ? 80 : 10;
        });
        robot.delay(2500);
        assertArrayEquals(new int[] {80, 10, 10, 10}, humidity(4, 1, 2, 3, 4));
        assertTrue(humidity(7, 1)[0] < 80);
    }

    @Test
    public void startShowsEveryCell() {
        // The capture covers only the frame, so each cell's screen point is shifted by the frame's
        // origin before its pixel is read.
        BufferedImage screen = robot.createScreenCapture(frame.getBounds());
        Point origin = frame.getLocationOnScreen();
        for (NodePanel[] row : cells) {
            for (NodePanel c : row) {
                Point p = c.getLocationOnScreen();
                assertTrue(c.isShowing() && c.getWidth() > 40 && c.getHeight() > 40);
                // The corner, away from the text, shows the cell's type colour.
                int rgb = screen.getRGB(p.x - origin.x + c.getWidth() - 3, p.y - origin.y + c.getHeight() - 3);
                assertEquals(c.getBackground().getRGB(), rgb);
            }
        }
        assertTrue(cells[0][0].getBackground().getRGB() != cells[1][2].getBackground().getRGB());
    }
}
