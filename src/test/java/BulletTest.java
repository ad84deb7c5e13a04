import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that charges, rockets and enemy shots move by. */
public class BulletTest {

    @Test
    public void aSinkingChargeStopsAtItsLimit() {
        // It sinks from 36 to 220 at a pixel a frame: 184 advances reach the limit, and a 185th
        // finds it there and ends it.
        Bullet charge = new Bullet(10, 36, 1, 36, 220);
        int frames = 0;
        while (charge.active) {
            charge.advance();
            frames++;
        }
        assertEquals(220, charge.getY());
        assertEquals(185, frames);
        // the two frames of its animation alternate every sixth tick
        charge = new Bullet(10, 36, 1, 36, 220);
        for (int i = 0; i < 6; i++) {
            assertEquals(0, charge.frame);
            charge.advance();
        }
        assertEquals(1, charge.frame);
    }

    @Test
    public void aRisingShotStopsAboveTheWaterLine() {
        // From 40 it rises to 35, one above the line at 36, and ends on the next advance without
        // moving.
        Bullet shot = new Bullet(10, 40, -1, 36, 220);
        for (int i = 0; i < 5; i++) {
            shot.advance();
        }
        assertEquals(35, shot.getY());
        assertTrue(shot.active);
        shot.advance();
        assertEquals(35, shot.getY());
        assertFalse(shot.active);
        // the rocket keeps flying until it passes its threshold
        Bullet rocket = new Bullet(-3, -6, -2, 0, 0);
        // At two pixels a move it goes 3, 1, -1 and is still active; the third move ends it.
        rocket.setPosition(50, 3);
        rocket.moveOnly();
        rocket.moveOnly();
        assertEquals(-1, rocket.getY());
        assertTrue(rocket.active);
        rocket.moveOnly();
        assertFalse(rocket.active);
    }

    @Test
    public void aTrackingShotSteersEveryFifthTick() {
        // Each steer lifts it a pixel, from 200 to 190 over ten; x changes only on the fifth and
        // tenth.
        Bullet shot = new Bullet(53, 200, -1, 36, 220, true);
        for (int i = 0; i < 4; i++) {
            shot.steer(0);
            assertEquals(53, shot.getX());
        }
        // a target at least 3 pixels to its left turns it left, any other turns it right
        shot.steer(50);
        assertEquals(52, shot.getX());
        for (int i = 0; i < 4; i++) {
            shot.steer(0);
        }
        shot.steer(52);
        assertEquals(53, shot.getX());
        assertEquals(190, shot.getY());
        // one that does not track only moves up
        Bullet straight = new Bullet(53, 200, -1, 36, 220, false);
        for (int i = 0; i < 5; i++) {
            straight.steer(0);
        }
        assertEquals(53, straight.getX());
    }
}
