import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows three-frame splash animations, one frame per draw call, each removed once its last frame
 * has been shown.
 */
public class SplashEffects implements Saveable {

    public Vector effects;
    public Marker current;

    public Image[] frames = new Image[3];

    public SplashEffects() {
        effects = new Vector(1, 1);
        try {
            frames[0] = Image.createImage("/splash_1.png");
            frames[1] = Image.createImage("/splash_2.png");
            frames[2] = Image.createImage("/splash_3.png");
        } catch (Exception e) {
        }
    }

    public void addEffect(int x, int y) {
        effects.addElement(new Marker(x, y));
    }

    public void draw(Graphics g) {
        //iterate through the vector of splash effects
        for (int i = 0; i < effects.size(); i++) {
            //assign the current element to current
            current = (Marker) effects.elementAt(i);
            if (current.visible) {
                //display the splash effect as long as visible is true
                g.drawImage(frames[current.count], current.getX(), (current.y - 2), Graphics.BOTTOM | Graphics.LEFT);
            }
            //remove the specified marker
            if (current.count == 2) {
                //stop drawing this particular splash effect
                current.visible = false;
                //remove the current marker/splash effect; the next one takes its index
                effects.removeElementAt(i--);
            } else {
                //increment number of times this frame is drawn
                current.increment();
            }
        }
    }

    /**
     * Writes saved state to the given data output stream.
     *
     * @param dout the data output stream used for saving state
     *
     * @throws IOException if write error occurred
     */
    public void save(DataOutputStream dout) throws IOException {
        // Only visible markers are counted and written, so the count and the records that follow
        // always match.
        int count = 0;

        //first count the number of visible effects
        for (int i = 0; i < effects.size(); ++i) {
            current = (Marker) effects.elementAt(i);
            if (current.visible) {
                ++count;
            }
        }

        //write count
        dout.writeInt(count);

        //write marker state
        for (int i = 0; i < effects.size(); ++i) {
            current = (Marker) effects.elementAt(i);
            if (current.visible) {
                current.save(dout);
            }
        }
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

        // The old list is dropped and collected before refilling, as in the other load methods.
        effects = null;
        System.gc();
        effects = new Vector(1, 1);

        //read state of markers
        for (int i = 0; i < count; ++i) {
            current = new Marker();
            current.load(din);
            effects.addElement(current);
        }
    }
}
