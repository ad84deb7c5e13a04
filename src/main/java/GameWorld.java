import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the player's torpedoes, the single rocket and the debris, and scores hits against the
 * enemy groups.
 */
public class GameWorld {

    //used to store currently active bullets
    public Vector shots;
    //stores references to bullets that need to be removed from the list of active bullets
    //also used for iterating through the loop when checking for collisions
    public Bullet shot;
    //rocket fired at the plane
    public Bullet rocket;
    //stores debris effects after sharks or subs explode
    public ExplosionManager debris;
    /**
     * Two images, one per animation frame; Bullet.frame alternates between 0 and 1 to pick one.
     */
    public Image[] chargeImages = new Image[2];
    public Image rocketImage;

    public GameWorld() {
        //initializes shots vector for storing bullets
        shots = new Vector(1, 1);
        //initializes rocket
        rocket = new Bullet(-3, -6, -2, 0, 0);
        rocket.deactivate();
        try {
            chargeImages[0] = Image.createImage("/dcharge1.png");
            chargeImages[1] = Image.createImage("/dcharge2.png");
            rocketImage = Image.createImage("/rocket.png");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        //initialize manager for debris
        debris = new ExplosionManager();
    }

    public void addShot(int x, int y, int barY) {
        // Torpedoes move down one pixel per tick, starting with the launch y as their threshold
        // and barY as their lower limit.
        shots.addElement(new Bullet(x, y, 1, y, barY));
    }

    /**
     * launches a rocket if one is not already in flight
     */
    public void launchRocket(int x, int y) {
        // A second launch while the rocket is still flying is ignored, so at most one rocket is
        // ever in the air.
        if (!rocket.active) {
            rocket.activate();
            rocket.setPosition(x, y);
        }
    }

    public void render(Graphics g) {
        //iterate through the shots vector and update its contents
        for (int s = 0; s < shots.size(); s++) {
            //assign the current element to shot
            shot = (Bullet) shots.elementAt(s);
            //update the shot and then draw it
            shot.advance();
            g.setColor(255, 255, 0);
            // The shot is drawn even on the tick it goes inactive, so it shows once more at its
            // last position before it is removed.
            g.drawImage(chargeImages[shot.frame], shot.getX(), shot.getY(), Graphics.TOP | Graphics.LEFT);
            //check if the shot is still active
            if (!shot.active) {
                //if the shot is not alive, remove it from the vector/list; the next takes its index
                shots.removeElementAt(s--);
            }
        }
        //see if a rocket was launched, and if it was, draw it
        if (rocket.active) {
            rocket.moveOnly();
            g.drawImage(rocketImage, rocket.getX(), rocket.getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Check Player Torpedoes' collisions with enemies
     */
    public int checkHits(EnemySpawner enemies) {
        // The points of every hit in a call are added up.
        int i = 0, points = 0;
        //go through all the player's torpedoes
        for (int s = 0; s < shots.size(); s++) {
            //assign the current element to shot
            shot = (Bullet) shots.elementAt(s);
            //check collisions for each submarine with the shots
            for (i = 0; i < 7; i++) {
				//checks for collision with the first group of submarines
                if (enemies.subs[i].active) {
                    // The bounds are strict, so a shot exactly on a sub's edge does not count as a
                    // hit.
                    if (enemies.subs[i].getX() < shot.getX()
                    && enemies.subs[i].getX() + enemies.subs[i].getWidth() > shot.getX()
                    && enemies.subs[i].getY() < shot.getY()
                    && enemies.subs[i].getY() + enemies.subs[i].getHeight() > shot.getY()) {
                        //points depend on the y-value of the submarine and on a speed value
                        points += enemies.subs[i].getY() + (10 * enemies.subs[i].getSpeedX());
                        //submarine that is hit will be destroyed
                        enemies.subs[i].active = false;
                        //sound effect for submarine that is destroyed as well as the debris effect
                        GameCanvas.sound.playSubmarineHit();
                        // The shot is removed but the inner loops keep testing it, so one torpedo
                        // can still destroy several enemies in the same tick.
                        debris.addExplosion(shot.getX(), shot.getY());
                        //remove shot from play
                        shots.removeElement(shot);
                    }
                }
            }
			//same as above but checks for collisions with the second group of submarines
            for (i = 0; i < 8; i++) {
                if (enemies.subs2[i].active) {
                    if (enemies.subs2[i].getX() < shot.getX()
                    && enemies.subs2[i].getX() + enemies.subs2[i].getWidth() > shot.getX()
                    && enemies.subs2[i].getY() < shot.getY()
                    && enemies.subs2[i].getY() + enemies.subs2[i].getHeight() > shot.getY()) {
                        // Example: a sub at y 60 moving at speed -2 gives 60 - 20 = 40 points.
                        points += enemies.subs2[i].getY() + (10 * enemies.subs2[i].getSpeedX());
                        enemies.subs2[i].active = false;
                        GameCanvas.sound.playSubmarineHit();
                        debris.addExplosion(shot.getX(), shot.getY());
                        shots.removeElement(shot);
                    }
                }
            }
			//check collisions with sharks
            for (i = 0; i < 4; i++) {
                if (enemies.sharks[i].active) {
                    if (enemies.sharks[i].getX() < shot.getX()
                    && enemies.sharks[i].getX() + enemies.sharks[i].getWidth() > shot.getX()
                    && enemies.sharks[i].getY() < shot.getY()
                    && enemies.sharks[i].getY() + enemies.sharks[i].getHeight() > shot.getY()) {
                        //sharks will not grant any points for killing them
                        enemies.sharks[i].active = false;
                        GameCanvas.sound.playSubmarineHit();
                        debris.addExplosion(shot.getX(), shot.getY());
                        shots.removeElement(shot);
                    }
                }
            }
            //a shot removed above leaves its index to the next one
            if (!shots.contains(shot)) {
                s--;
            }
        }
        //if a rocket is in the air, check whether it hits the plane
        if (enemies.plane.active && rocket.active) {
            if (enemies.plane.getX() < rocket.getX()
                && enemies.plane.getX() + enemies.plane.getWidth() > rocket.getX()
                && enemies.plane.getY() < rocket.getY()
                && enemies.plane.getY() + enemies.plane.getHeight() > rocket.getY()) {
                //award a hefty sum of 500 points
                points += 500;
                enemies.plane.active = false;
                GameCanvas.sound.playSubmarineHit();
                debris.addExplosion(rocket.getX(), rocket.getY());
                //rocket will disappear on impact
                rocket.deactivate();
            }
        }
        return points;
    }

    /**
     * Writes saved state to the given data output stream.
     *
     * @param dout the data output stream used for saving state
     *
     * @throws IOException if write error occurred
     */
    public void save(DataOutputStream dout) throws IOException {
        // Inactive shots are skipped, so the count written must equal the number of bullets
        // written after it for load to read them back.
        int count = 0;

        //first count the number of active shots
        for (int i = 0; i < shots.size(); ++i) {
            shot = (Bullet) shots.elementAt(i);
            if (shot.active) {
                ++count;
            }
        }

        //write count
        dout.writeInt(count);

        //write bolt state
        for (int i = 0; i < shots.size(); ++i) {
            shot = (Bullet) shots.elementAt(i);
            if (shot.active) {
                shot.save(dout);
            }
        }

        //save the explosion information
        debris.save(dout);
		//save for rockets' current state
        rocket.save(dout);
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

        // The old list is dropped and collected before the new one is filled, which keeps peak
        // memory low on small devices.
        shots = null;
        System.gc();
        shots = new Vector(1, 1);

        //read bolt state
        for (int i = 0; i < count; ++i) {
            shot = new Bullet();
            shot.load(din);
            shots.addElement(shot);
        }

        //load explosion information
        debris.load(din);

        //load rocket information
        rocket.load(din);
    }

}
