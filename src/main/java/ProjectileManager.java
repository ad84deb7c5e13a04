import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds enemy shots, steers them, checks each against the boat and shows a splash where a shot
 * reaches its threshold.
 */
public class ProjectileManager implements Saveable {

    public Vector projectiles;
    public Bullet current;
    public SplashEffects splashes;

    public ProjectileManager() {
        projectiles = new Vector(1, 1);
        splashes = new SplashEffects();
    }

    public void addProjectileUp(int x, int y, int water, int bottom, boolean track) {
        // Direction -1 moves the shot up and 1 moves it down, matching the speedY sign tests in
        // updateAndDraw.
        projectiles.addElement(new Bullet(x, y, -1, water, bottom, track));
    }

    public void addProjectileDown(int x, int y, int water, int bottom, boolean track) {
        projectiles.addElement(new Bullet(x, y, 1, water, bottom, track));
    }

    /**
     * Steers, draws and checks if projectiles have hit the player
     */
    public void updateAndDraw(Graphics g, Boat b) {
        //iterate through list of projectiles; a removal steps the index back to the next one
        for (int i = 0; i < projectiles.size(); i++) {
            current = (Bullet) projectiles.elementAt(i);
            //steer and advance the projectile while it is active
            if (current.active) {
                // steer also calls advance, so each active shot moves exactly once per frame here.
                current.steer(b.getX());
                current.active=true;
            }

            //check if the Boat has been hit by a projectile
            if (((current.getY() <= current.threshold && current.getSpeedY() < 0 && current.getX() > b.getX() && b.alive && current.getX() < b.getX() + b.getWidth())
                    || (current.getY() >= current.threshold - b.getHeight() / 3 * 2 && current.getSpeedY() > 0 && b.alive && current.getX() > b.getX() && current.getX() < b.getX() + b.getWidth()))) {
                //play the ship hit sound and vibrate
                GameCanvas.sound.playShipHit();
                GameCanvas.sound.vibrate();
                // A shot that hits is removed without a splash, so the explosion and the splash
                // are never both shown for the same shot.
                b.loseLife();
                //remove the projectile from the Vector
                current.active = false;
                projectiles.removeElementAt(i--);
            } else {

                // Rising shots are drawn yellow and sinking ones black.
                if (current.getSpeedY() < 0) {
                    g.setColor(255, 255, 0);
                } else {
                    g.setColor(0, 0, 0);
                }
                //draw depth charges and torpedoes
                g.fillRect(current.getX(), current.getY(), 2, 2);
                // A sinking shot splashes at half the boat's height above the threshold, a smaller
                // margin than the two-thirds hit test uses.
                if ((current.active && current.getY() <= current.threshold && current.getSpeedY() < 0) || (current.active && current.getY() >= current.threshold - b.getHeight() / 2 && current.getSpeedY() > 0)) {
                    //show a splash effect where the projectile reaches its threshold
                    splashes.addEffect(current.getX(), current.threshold);
                    current.active = false;
                    //remove the projectile from the Vector
                    projectiles.removeElementAt(i--);
                }
            }
        }
        splashes.draw(g);
    }

    /**
     * Writes saved state to the given data output stream.
     *
     * @param dout the data output stream used for saving state
     *
     * @throws IOException if write error occurred
     */
    public void save(DataOutputStream dout) throws IOException {
        // Only active projectiles are saved, and the count written first must match the number of
        // records after it.
        int count = 0;

        //first count the number of active shots
        for (int i = 0; i < projectiles.size(); ++i) {
            current = (Bullet) projectiles.elementAt(i);
            if (current.active) {
                ++count;
            }
        }

        //write count
        dout.writeInt(count);

        //write bolt state
        for (int i = 0; i < projectiles.size(); ++i) {
            current = (Bullet) projectiles.elementAt(i);
            if (current.active) {
                current.save(dout);
            }
        }

        //save SplashEffects objects
        splashes.save(dout);
    }

    /**
     * Reads saved state from the given data input stream.
     *
     * @param din the data input stream used for loading state
     *
     * @throws IOException if read error occurred
     */
    public void load(DataInputStream din) throws IOException {
        //read count
        int count = din.readInt();

        projectiles = null;
        System.gc();
        projectiles = new Vector(1, 1);

        //read bolt state
        for (int i = 0; i < count; ++i) {
            current = new Bullet();
            current.load(din);
            projectiles.addElement(current);
        }

        //load SplashEffects objects
        splashes.load(din);
    }
}
