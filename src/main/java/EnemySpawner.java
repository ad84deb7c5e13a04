import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps fixed pools of enemies that are reused by switching their active flag instead of being
 * allocated. save and load walk the pools in the same order.
 */
public class EnemySpawner implements Saveable {
	// allow up to 7 class 1 subs on screen at once
	public Shot [] subs = new Shot[7];
	// allow up to 8 class 2 subs at once
	public Shot [] subs2 = new Shot [8];
	// allow up to 4 sharks at once
	public Shot [] sharks = new Shot[4];
	// allow only one plane at a time
	public Shot plane;
	
	// projectile manager (handles subs and plane projectiles)
	public ProjectileManager projectiles;
	
	// images for sprites
	public Image subImageLeft, subImageRight, sub2ImageLeft,
				 sub2ImageRight, sharkImageLeft, sharkImageRight, planeImage;
	
	// random number generator for creating random spawns
	public Random random = new Random();
	
	// number of active subs
	private int activeSubs, activeSubs2, activeSharks;
	
	// screen details
	private int screenWidth, screenHeight;
	private int waterLine;
	
	// number of enemies spawned in current level
	private int subsSpawned = 0, subs2Spawned = 0;
	
	// maximum enemies allowed per level
	private int subQuota = 15, subs2Quota = 0;
	
	public int level = 1;
	
	// constructor sets up subs to 'inactive'
	// and sets up projectile manager
	public EnemySpawner(int width, int height, int waterY) {
		screenWidth = width;
		screenHeight = height;
		waterLine = waterY;
		
		try {
			subImageLeft = Image.createImage("/sub1_l.png");
			subImageRight = Image.createImage("/sub1_r.png");
			sub2ImageLeft = Image.createImage("/sub2_l.png");
			sub2ImageRight = Image.createImage("/sub2_r.png");
			sharkImageLeft = Image.createImage("/shark_left.png");
			sharkImageRight = Image.createImage("/shark_right.png");
			planeImage = Image.createImage("/planeleft1.png");
			
		}catch(Exception exc) {
			// error loading sprite 
			exc.getMessage();
		}
		
		// allocate sprites
		for(int i = 0; i < 7; i++)
			subs[i] = new Shot(subImageLeft.getWidth(),
							   subImageLeft.getHeight(), 0, randomDirection());
		for(int i = 0; i < 8; i++)
			subs2[i] = new Shot(sub2ImageLeft.getWidth(),
							    sub2ImageLeft.getHeight(), 1, randomDirection());
		for(int i = 0; i < 4; i++)
			sharks[i] = new Shot(sharkImageLeft.getWidth(),
							    sharkImageLeft.getHeight(), 2, randomDirection());
		plane = new Shot(planeImage.getWidth(), planeImage.getHeight(), 3, (-1) * 2);
		
		// create projectile manager
		projectiles = new ProjectileManager();
	}
	
	// returns a random non-zero number between -3 and 3,
	// used for enemy object spawn direction
	public int randomDirection() {
		// The sign of the result decides both which edge an enemy enters from and which image
		// faces it.
		int rand = random.nextInt() % 4;
		while(rand == 0)
			rand = random.nextInt() % 4;
		return rand;
	}
	
	// begins level at arbitrary index
	public void setLevel(int lvl) {
		level = lvl;
		// For example, level 3 gives 30 class 1 subs. Class 2 subs get a quota only from level 6,
		// which gives 90.
		subQuota = level * 10;
		if(level > 5)
			subs2Quota = level * 15;
	}
	
	// sets up next level, resets number of spawned enemies
	// so level can be completed
	public void nextLevel() {
		GameCanvas.sound.playNextLevel();
		System.gc();
		level++;
		subsSpawned = 0;
		subs2Spawned = 0;
		// Each step adds 10 to the class 1 quota. The class 2 quota grows by 15 per level once
		// past level 5, starting from its current value.
		subQuota += 10;
		if(level > 5)
			subs2Quota += 15;
	}
	
	// returns a random y position possible for enemy objects
	public int randomSpawnY() {
		// The result lies in [waterLine + waterLine/3, screenHeight). With height 200 and
		// waterLine 30 that is 40 to 199. The divisor must stay positive, so the screen must be
		// taller than the water line plus a third of it.
		int y = Math.abs(random.nextInt()) % (screenHeight - waterLine - (waterLine / 3));
		y += waterLine + (waterLine / 3);
		return y;
	}
	
	public void update() {
		// Counts are rebuilt from the active flags each update. Only the two sub classes and their
		// quotas decide when the level ends; sharks and the plane never hold it back.
		activeSubs = activeSubs2 = activeSharks = 0;
		
		// move each active enemy across screen,
		// randomly create projectiles for enemies
		// (class 1 and 2 subs shoot)
		for(int i = 0; i < 7; i++) {
			if(subs[i].active) {
				activeSubs++;
				subs[i].advance(screenWidth);
				// The chance per update is (level + 1) in 800, for example 5 in 800 at level 4.
				// Above level 10, about half the projectiles get true as their last argument.
				if(Math.abs(random.nextInt()) % 800 < level + 1) {
					if(level > 10 && Math.abs(random.nextInt()%2) == 1)
						projectiles.addProjectileUp(subs[i].getX() + (subs[i].getWidth() / 2), subs[i].getY(),
								waterLine, screenHeight, true);
					else
						projectiles.addProjectileUp(subs[i].getX() + (subs[i].getWidth() / 2), subs[i].getY(),
							waterLine, screenHeight, false);
				}
			}
		}
		for(int i = 0; i < 8; i++) {
			if(subs2[i].active) {
				activeSubs2++;
				subs2[i].advance(screenWidth);
				// Class 2 subs fire a little more often, with a chance of (level + 3) in 800.
				if(Math.abs(random.nextInt()) % 800 < level + 3) {
					
					if(level > 10 && Math.abs(random.nextInt()%2) == 1)
						projectiles.addProjectileUp(subs2[i].getX() + (subs2[i].getWidth() / 2), subs2[i].getY(),
							waterLine, screenHeight, true);
					else
						projectiles.addProjectileUp(subs2[i].getX() + (subs2[i].getWidth() / 2), subs2[i].getY(),
							waterLine, screenHeight, false);
				}
			}
		}
		
		// moving the sharks is easy
		for(int i = 0; i < 4; i++) {
			if(sharks[i].active) {
				activeSharks++;
				sharks[i].advance(screenWidth);
			}
		}
		
		// plane fires more often than the subs
		if(plane.active) {
			plane.advance(screenWidth);
			// The plane fires with a chance of (level + 2) in 300 per update.
			if(Math.abs(random.nextInt()) % 300 < level + 2)
				if(level > 10 && Math.abs(random.nextInt()%2) == 1)
					projectiles.addProjectileDown(plane.getX() + (plane.getWidth() / 2), plane.getY(),
						waterLine, screenHeight, true);
				else
					projectiles.addProjectileDown(plane.getX() + (plane.getWidth() / 2), plane.getY(),
							waterLine, screenHeight, false);
		}
		
		// finally check if we need to re-spawn any enemies
		spawnEnemies();
		
		// check for next level
		if(activeSubs == 0 && activeSubs2 == 0 && 
			subsSpawned >= subQuota && subs2Spawned >= subs2Quota)
			nextLevel();
	}
	
	// check if we can spawn enemies
	public void spawnEnemies() {
		// for each class one sub
		for(int i = 0; i < 7; i++) {
			// if it's not active, necessary conditions are met to re-spawn it
			if(!subs[i].active)
				if(activeSubs < 7)
					if(Math.abs(random.nextInt()) % 150 < level)
						if(subsSpawned < subQuota) {
							// set direction and spawn position (left or right)
							subs[i].setVelocity(this.randomDirection(), 0);
							// A negative speed enters half off the right edge and a positive speed
							// half off the left edge, so the enemy moves into view.
							if(subs[i].getSpeedX() < 0)
								subs[i].launch(screenWidth - (subs[i].getWidth() / 2) - 1, randomSpawnY());
							else
								subs[i].launch(0 - (subs[i].getWidth() / 2) + 1, randomSpawnY());
							// Counting here keeps the activeSubs check correct for later slots in
							// the same pass.
							activeSubs++;
							subsSpawned++;
						}
		}
		// Class 2 subs spawn only above level 5.
		for(int i = 0; i < 8; i++) {
			// if it's not active, necessary conditions are met to re-spawn it
			if(!subs2[i].active)
				if(activeSubs2 < 8)
					if(Math.abs(random.nextInt()) % 150 < level)
						if(level > 5)
							if(subs2Spawned < subs2Quota) {
								// set direction and spawn position (left or right)
								subs2[i].setVelocity(this.randomDirection(), 0);
								if(subs2[i].getSpeedX() < 0)
									subs2[i].launch(screenWidth - (subs2[i].getWidth() / 2) - 1, randomSpawnY());
								else
									subs2[i].launch(0 - (subs2[i].getWidth() / 2) + 1, randomSpawnY());
								activeSubs2++;
								subs2Spawned++;
							}
		}
		// Sharks have no quota and appear only above level 3. The remainder keeps its sign, so
		// each free slot spawns with about a 1 in 140 chance per update.
		for(int i = 0; i < 4; i++) {
			// if it's not active, necessary conditions are met to re-spawn it
			if(!sharks[i].active)
				if(activeSharks < 4)
					if(random.nextInt() % 70 == 1)
						if(level > 3) {
							// set direction and spawn position (left or right)
							sharks[i].setVelocity(this.randomDirection(), 0);
							if(sharks[i].getSpeedX() < 0)
								sharks[i].launch(screenWidth - (sharks[i].getWidth() / 2) - 1, randomSpawnY());
							else
								sharks[i].launch(0 - (sharks[i].getWidth() / 2) + 1, randomSpawnY());
						}
		}
		// (check plane)
		if(!plane.active)
			if(Math.abs(random.nextInt()) % 150 < level)
				if(level > 7) {
					// The plane always enters from the right at y 0, moving left at 2 per update,
					// and only above level 7.
					plane.setVelocity(-1 * 2, 0);
					plane.launch(screenWidth - (plane.getWidth() / 2) - 1, 0);
				}
	}
	
	// render all active enemies for level
	public void draw(Graphics g) {
		for(int i = 0; i < 7; i++)
			if(subs[i].active) {
				if(subs[i].getSpeedX() < 0)
					g.drawImage(subImageLeft, subs[i].getX(), subs[i].getY(), g.TOP | g.LEFT);
				else
					g.drawImage(subImageRight, subs[i].getX(), subs[i].getY(), g.TOP | g.LEFT);
			}
		for(int i = 0; i < 8; i++)
			if(subs2[i].active) {
				if(subs2[i].getSpeedX() < 0)
					g.drawImage(sub2ImageLeft, subs2[i].getX(), subs2[i].getY(), g.TOP | g.LEFT);
				else
					g.drawImage(sub2ImageRight, subs2[i].getX(), subs2[i].getY(), g.TOP | g.LEFT);
			}
		for(int i = 0; i < 4; i++)
			if(sharks[i].active) {
				if(sharks[i].getSpeedX() < 0)
					g.drawImage(sharkImageLeft, sharks[i].getX(), sharks[i].getY(), g.TOP | g.LEFT);
				else
					g.drawImage(sharkImageRight, sharks[i].getX(), sharks[i].getY(), g.TOP | g.LEFT);
			}
		if(plane.active)
			g.drawImage(planeImage, plane.getX(), plane.getY(), g.TOP | g.LEFT);
	}
	
	/**
	 * The field order here must match load exactly, with the enemy pools and then the projectiles
	 * last.
	 */
	public void save(DataOutputStream out) throws IOException {
		out.writeInt(screenWidth);
		out.writeInt(screenHeight);
		out.writeInt(waterLine);
		out.writeInt(subsSpawned);
		out.writeInt(subs2Spawned);
		out.writeInt(subQuota);
		out.writeInt(subs2Quota);
		out.writeInt(level);
		
		for(int i = 0; i < 7; i++)
			subs[i].save(out);
		for(int i = 0; i < 8; i++)
			subs2[i].save(out);
		for(int i = 0; i < 4; i++)
			sharks[i].save(out);
		plane.save(out);
		
		projectiles.save(out);
	}
	
	public void load(DataInputStream in) throws IOException {
		screenWidth = in.readInt();
		screenHeight = in.readInt();
		waterLine = in.readInt();
		subsSpawned = in.readInt();
		subs2Spawned = in.readInt();
		subQuota = in.readInt();
		subs2Quota = in.readInt();
		level = in.readInt();
		
		for(int i = 0; i < 7; i++)
			subs[i].load(in);
		for(int i = 0; i < 8; i++)
			subs2[i].load(in);
		for(int i = 0; i < 4; i++)
			sharks[i].load(in);
		plane.load(in);
		
		projectiles.load(in);
	}
}
