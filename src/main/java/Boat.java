/*
 * Models the player's boat sprite: its lives, sideways movement inside the screen width, and three
 * weapons whose readiness is tracked by per-frame counters. The fire methods set cooldowns and
 * regeneration timers. draw, called once per frame, renders the two-image animation, counts those
 * timers down, and refills one rocket or charge whenever a timer runs out below the ammo cap. fire
 * methods do not test ammo themselves, so callers check the matching canFire method first. save
 * and load handle fifteen ints in one fixed order, so the two lists must change together.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boat extends Sprite implements Saveable {
	
	private int lives;						// lives left
	
	public boolean alive;						
	
	// animation details
	private Image [] frames = new Image[2];	
	private int frame;
	
	
	private int screenWidth;					
	
	// reload details
	private int rocketReload = 10;
	/**
	 * Frames left before another rocket may fire; fireRocket sets it to rocketReload and draw
	 * lowers it by one per call.
	 */
	public int rocketCooldown = 0;
	public int chargeCooldown = 0;
	private int maxAmmo = 8;
	public int rockets = 8;
	public int charges = 8;
	
	// vertical position of the boat
	public int y = 0;
	
	// not currently used
	private int fuelUnused = 50;
	private int spareUnused = 0;
	
	// only one shot
	private int gunShots = 1;
	
	// reload rate
	private int reloadFrames = 15;
	/**
	 * Regeneration timers: draw lowers each one first, and when it reaches zero with ammo below
	 * maxAmmo it adds one round and restarts at reloadFrames, so with 15 one round returns every
	 * 15 draws.
	 */
	private int rocketTimer = 0;
	private int chargeTimer = 0;
	

	public Boat(int l, int width) {
		lives = l;
		alive = true;
		screenWidth = width;
		
		// create boat image animation frames
		try {
			frames[0] = Image.createImage("/nboat_1.png");
			frames[1] = Image.createImage("/nboat_2.png");
		}catch(Exception exc) {
		}
		
		this.setSize(frames[0].getWidth(), frames[0].getHeight());
		
		// position boat on screen
		this.setPosition((screenWidth / 2) - (this.getWidth() / 2), 0);
	}
	
	// change y position, set x centred
	public void setY(int newY) {
		y = newY;
		this.setPosition((screenWidth / 2) - (this.getWidth() / 2), y);
	}
	
	public int getLives() {
		return lives;
	}
	
	// lose life, play game over sound
	public void loseLife() {
		lives--;
		// The game ends only when lives reach exactly zero, so the game-over sound plays once.
		if(lives == 0) {
			alive = false;
			GameCanvas.sound.playGameOver();
		}
	}
	
	// cheat code
	public void powerUp() {
		// Raises the caps without refilling ammo; draw then regenerates rounds up to the new
		// maxAmmo of 20.
		lives = 666;
		reloadFrames = 2;
		rocketReload = 5;
		maxAmmo = 20;
	}
	
	public void moveLeft() {
		if(this.getX() > 0)
			this.setPosition(this.getX() - 3, this.getY());
	}
	
	public void moveRight() {
		if(this.getX() + this.getWidth() < screenWidth)
			this.setPosition(this.getX() + 3, this.getY());
	}

	public void moveDown() {
		this.setPosition(this.getX(), this.getY() + 1);
	}	
	
	public boolean canFireRocket() {
		if(rockets > 0)
			if(rocketCooldown == 0)
				return true;
		return false;
	}
	
	public boolean canFireCharge() {
		if(charges > 0)
			if(chargeCooldown == 0)
				return true;
		return false;
	}
	
	public boolean canFireGun() {
		if(gunShots > 0)
			return true;
		return false;
	}
	
	public void fireGun() {
		if(gunShots > 0)
			gunShots--;
	}
	
	public void fireRocket() {
		rocketCooldown = rocketReload;
		rockets--;
		rocketTimer = reloadFrames;
	}
	
	public void fireCharge() {
		chargeCooldown = rocketReload;
		charges--;
		chargeTimer = reloadFrames;
	}
	
	// draws boat with animation. regulates ammo count
	public void draw(Graphics g) {
		
		// frame cycles from 0 to 5, so frame / 3 shows each of the two images for three draws.
		g.drawImage(frames[frame / 3], this.getX(), this.getY(), g.BOTTOM | g.LEFT);
		
		// handle animation
		frame = (frame + 1) % 6;
		if(chargeCooldown > 0)
			chargeCooldown--;
		if(rocketCooldown > 0)
			rocketCooldown--;
		
		if(rocketTimer > 0)
			rocketTimer--;
		if(chargeTimer > 0)
			chargeTimer--;
		
		// Restores the single gun shot on every draw, which allows at most one gun shot between
		// draws.
		if(gunShots <= 0)
			gunShots = 1;
		
		// handle ammo
		if(rockets < maxAmmo)
			if(rocketTimer == 0) {
				rockets++;
				rocketTimer = reloadFrames;
			}
		if(charges < maxAmmo)
			if(chargeTimer == 0) {
				charges++;
				chargeTimer = reloadFrames;
			}
		
	}
	
	public void save(DataOutputStream out) throws IOException {
		out.writeInt(lives);
		out.writeInt(this.getX());
		out.writeInt(this.getY());
		out.writeInt(frame);
		out.writeInt(screenWidth);
		out.writeInt(rocketReload);
		out.writeInt(rocketCooldown);
		out.writeInt(chargeCooldown);
		out.writeInt(maxAmmo);
		out.writeInt(rockets);
		out.writeInt(charges);
		out.writeInt(reloadFrames);
		out.writeInt(rocketTimer);
		out.writeInt(chargeTimer);
		out.writeInt(gunShots);
	}

	public void load(DataInputStream in) throws IOException {
		lives = in.readInt();
		// Java evaluates arguments left to right, so x is read before y, matching the order save
		// writes them.
		this.setPosition(in.readInt(), in.readInt());
		frame = in.readInt();
		screenWidth = in.readInt();
		rocketReload = in.readInt();
		rocketCooldown = in.readInt();
		chargeCooldown = in.readInt();
		maxAmmo = in.readInt();
		rockets = in.readInt();
		charges = in.readInt();
		reloadFrames = in.readInt();
		rocketTimer = in.readInt();
		chargeTimer = in.readInt();
		gunShots = in.readInt();
	}
}
