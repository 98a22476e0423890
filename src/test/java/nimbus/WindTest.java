/*
 * Checks Wind's rules on NodePanel cells made directly, with no frame, and inspects each cell
 * after a known number of iterate calls. The helpers build land cells at temperature 10 with no
 * ground water, optionally carrying a storm of a chosen strength. blow adds cells in drag order,
 * marks the wind complete and steps it once. carry reports the two resulting humidities as "from
 * to".
 */
package nimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Wind's rules on real cells, the first cell of the drag first.
 */
public class WindTest {

    private static NodePanel cell(int humidity, int type) {
        return new NodePanel(humidity, 10, 0, 50, false, type);
    }

    private static NodePanel storm(int humidity, int strength) {
        NodePanel c = new NodePanel(humidity, 10, 0, 50, true, 1);
        // This replaces the strength of 10 that the constructor gives every new storm.
        c.rain.strength = strength;
        return c;
    }

    /** A complete wind over the cells, stepped once. */
    private static Wind blow(int life, NodePanel... cells) {
        Wind w = new Wind(life);
        for (NodePanel c : cells) w.add(c);
        // Without this, iterate acts on nothing, as aWindActsForItsLife shows.
        w.complete = true;
        w.iterate();
        return w;
    }

    /** The humidity of two cells after one step of a wind from the first to the second. */
    private static String carry(int from, int to) {
        NodePanel a = cell(from, 1), b = cell(to, 1);
        blow(10, a, b);
        return a.humidity + " " + b.humidity;
    }

    @Test
    public void humidityIsCarriedDownTheWind() {
        // Worked cases: 50 into 20 moves 10. Nothing moves from 5 into 0, and equal cells stay as
        // they are. With 99 into 90, the receiver ends at 100 while the sender gives up 10,
        // leaving 89.
        assertEquals("40 30", carry(50, 20));
        assertEquals("5 0", carry(5, 0));
        assertEquals("20 20", carry(20, 20));
        assertEquals("89 100", carry(99, 90));
    }

    @Test
    public void humidAirPastAMountainMakesAStorm() {
        NodePanel past = cell(70, 1);
        blow(10, cell(10, 2), past);
        assertTrue(past.hasStorm());
        assertEquals(10, past.rain.strength);
        // Past a mountain, 70 humidity starts a storm of strength 10 and the cell drops by 40.
        assertEquals(30, past.humidity);

        NodePanel notAbove = cell(60, 1), pastLand = cell(70, 1), stormy = storm(70, 4);
        blow(10, cell(10, 2), notAbove);
        blow(10, cell(10, 1), pastLand);
        blow(10, cell(10, 2), stormy);
        assertFalse(notAbove.hasStorm());
        assertFalse(pastLand.hasStorm());
        assertEquals(4, stormy.rain.strength);
        // 60 humidity is not enough, and land before the cell does not count. A cell that already
        // has a storm keeps both its strength of 4 and its 70 humidity.
        assertEquals(70, stormy.humidity);
    }

    @Test
    public void aStormMovesDownTheWindLeavingGroundWater() {
        NodePanel stormy = storm(10, 10), next = cell(10, 1);
        Storm s = stormy.rain;
        blow(10, stormy, next);
        assertEquals(8, stormy.getGroundWater());
        assertEquals(5, stormy.temperature);
        assertFalse(stormy.hasStorm());
        // The same Storm object moves on, and the cell it leaves gains 8 ground water and falls
        // from 10 to 5 degrees.
        assertSame(s, next.rain);
        assertEquals(8, s.strength);

        // Humid air raises it by humidity/12, up to 10.
        NodePanel humid = storm(60, 4), wet = storm(72, 10), after = cell(100, 1), afterWet = cell(100, 1);
        blow(10, humid, after);
        blow(10, wet, afterWet);
        // The expected values fit a loss of 2 plus humidity / 12: 4 - 2 + 60 / 12 = 7, and 10 - 2
        // + 72 / 12 = 14, held at 10.
        assertEquals(7, after.rain.strength);
        assertEquals(10, afterWet.rain.strength);

        NodePanel weak = storm(10, 2), calm = cell(10, 1);
        blow(10, weak, calm);
        assertFalse(weak.hasStorm());
        // Strength 2 falls to nothing, so neither cell has a storm afterwards. The first cell
        // still gains 8 ground water.
        assertFalse(calm.hasStorm());
        assertEquals(8, weak.getGroundWater());
    }

    @Test
    public void aWindActsForItsLife() {
        NodePanel to = cell(10, 1);
        Wind left = new Wind(10);
        left.add(cell(80, 0));
        left.add(to);
        // An incomplete wind returns -1, keeps its life and leaves the cells unchanged.
        assertEquals(-1, left.iterate());
        assertEquals(10, left.life);
        assertEquals(10, to.humidity);

        left.complete = true;
        // Each step of a complete wind returns the life left, counting from 9 down to 0.
        for (int life = 9; life >= 0; life--) assertEquals(life, left.iterate());

        Wind right = blow(-1, cell(80, 0), cell(10, 1));
        assertEquals(-1, right.iterate());
        // A life of -1 never counts down.
        assertEquals(-1, right.life);
    }
}
