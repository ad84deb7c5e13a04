import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A shot that moves in y between a threshold and a limit, and can be steered left or right toward
 * a target.
 */
public class Bullet extends Sprite implements Saveable {

    public boolean active;
    public boolean tracking = false;
    /**
     * limit is the far end of travel and threshold the start or water line; advance compares y
     * against both.
     */
    public int limit;
    public int threshold;
    public int frame = 0;
    public int frameTick = 0;
    public int steerTicks = 0;

    public Bullet() {
    }

    public Bullet(int startX, int startY, int dirY, int barY, int maxBoundary) {
        setSize(2, 2);
        setPosition(startX, startY);
        setVelocity(0, dirY);
        active = true;
        threshold = barY;
        limit = maxBoundary;
    }

    public Bullet(int startX, int startY, int dirY, int barY, int maxBoundary, boolean track) {
        setSize(2, 2);
        setPosition(startX, startY);
        setVelocity(0, dirY);
        active = true;
        threshold = barY;
        limit = maxBoundary;
        this.tracking = track;
    }

    public void deactivate() {
        active = false;
    }

    public void activate() {
        active = true;
    }

    /**
     * advances the bullet while it stays between its threshold and limit,
     * otherwise deactivates it
     */
    public void advance() {
        if (active) {
            // Shots moving up keep going while y is in [threshold, limit); shots moving down keep
            // going while y is in [0, threshold], or in [threshold, limit) when above zero.
            if (((getY() >= threshold && getY() < limit && getSpeedY() < 0)
            || (getY() <= threshold && getY() >= 0 && getSpeedY() > 0) ||
                (getY() >= threshold && getY() < limit && getY() >= 0
            && getSpeedY() > 0))) {
                //moves the bullet by its current velocity
                setPosition(getX() + getSpeedX(), getY() + getSpeedY());
                //counts ticks between animation frames
                frameTick++;
                //switch to the next animation frame after 5 ticks
                if (frameTick > 5) {
                    frameTick = 0;
                    //alternates between the two animation frames
                    frame = (frame + 1) % 2;
                }
            } else {
                //deactivates shots once they have hit the limit
                deactivate();
            }
        }
    }

    /**
     * used for drawing/moving rocket
     */
    public void moveOnly() {
        if (active) {
            // The rocket's speed is -2, so it rises until its y drops below the threshold and then
            // it is deactivated.
            if (getY() >= threshold) {
                setPosition(getX() + getSpeedX(), getY() + getSpeedY());
            } else {
                //deactivate rocket once it has passed the threshold
                deactivate();
            }
        }
    }

    public void steer(int targetX) {
        if (tracking) {
            // With steerTicks counting 0 to 4, sideways speed is set once in every 5 ticks and is
            // zero for the other 4.
            if (steerTicks == 4) {  //adjust direction every fifth tick
                // The shot goes left when the target x is at least 3 pixels to its left, otherwise
                // right; for example target 50 and shot 53 gives 50 - 53 + 3 = 0, so it goes left.
                if (targetX - getX() + 3 <= 0) {
                    //performs tracking for left side
                    setVelocity(-1, getSpeedY());
                } else {
                    setVelocity(1, getSpeedY());
                }
                steerTicks = 0;
            } else {
                //otherwise maintain a neutral steer
                setVelocity(0, getSpeedY());
                steerTicks++;
            }
        }
        advance();
    }

    /**
     * Writes saved state to the given data output stream.
     *
     * @param dout the data output stream used for saving state
     *
     * @throws IOException if write error occurred
     */
    public void save(DataOutputStream dout) throws IOException {
        // Field order must match load exactly; the save format is this order with no version
        // marker.
        dout.writeBoolean(active);
        dout.writeBoolean(tracking);
        dout.writeInt(getX());
        dout.writeInt(getY());
        dout.writeInt(getSpeedX());
        dout.writeInt(getSpeedY());
        dout.writeInt(limit);
        dout.writeInt(threshold);
        dout.writeInt(frame);
        dout.writeInt(frameTick);
        dout.writeInt(steerTicks);
    }

    /**
     * Reads saved state from the given data input stream.
     *
     * @param din the data input stream used for loading state
     *
     * @throws IOException if read error occurred
     */
    public void load(DataInputStream din) throws IOException {
        //reads state
        active = din.readBoolean();
        tracking = din.readBoolean();
        //gets last position before pausing
        setPosition(din.readInt(), din.readInt());
        setVelocity(din.readInt(), din.readInt());
        //loads limits for torpedoes
        limit = din.readInt();
        threshold = din.readInt();
        frame = din.readInt();
        frameTick = din.readInt();
        steerTicks = din.readInt();
    }
}
