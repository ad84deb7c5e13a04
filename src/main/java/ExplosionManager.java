/*
 * Keeps a growing list of explosion positions and animates each one in place until it finishes,
 * then removes it; the list can be written to a data stream and rebuilt from one.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExplosionManager {
	
	public Vector explosions;
	public Position current;
	public Image [] frames = new Image[8];
	
	public ExplosionManager() {
		explosions = new Vector(1, 1);
		// set up explosion animation frames
		try {
			frames[0] = Image.createImage("/boom_1.png");
			frames[1] = Image.createImage("/boom_2.png");
			frames[2] = Image.createImage("/boom_3.png");
			frames[3] = Image.createImage("/boom_4.png");
			frames[4] = Image.createImage("/boom_3.png");
			frames[5] = Image.createImage("/boom_2.png");
			frames[6] = Image.createImage("/boom_1.png");
		}catch(Exception exc) {
		}
	}
	
	public void addExplosion(int x, int y) {
		explosions.addElement(new Position(x, y));
	}
	
	public void drawExplosions(Graphics g) {
		
		// animate explosions
		for(int i = 0; i < explosions.size(); i++) {
			current = (Position) explosions.elementAt(i);
			// Each image stays on screen for two steps of count, so counts 0 to 6 select images 0
			// to 3.
			g.drawImage(frames[current.count / 2], current.getX(),
					current.getY(), g.VCENTER | g.HCENTER);
			if(current.count == 6)
				explosions.removeElementAt(i--);
			else
				current.increment();
		}
	}	
	
	public void save(DataOutputStream out) throws IOException {
		int index = 0;
		
		// first write number of explosions
		out.writeInt(explosions.size());
		
		// save each explosion position
		for(index = 0; index < explosions.size(); index++) {
			current = (Position) explosions.elementAt(index);
			current.save(out);
		}
	}
		
	public void load(DataInputStream in) throws IOException {
		int index = 0;
		int size = in.readInt();
		
		// clear vector of current explosions
		explosions = null;
		System.gc();
		// Replaces the list instead of appending to it, so loaded explosions do not mix with the
		// ones already running.
		explosions = new Vector(1, 1);
		
		// load explosions
		for(index = 0; index < size; index++) {
			current = new Position();
			current.load(in);
			explosions.addElement(current);
		}
	}
}
