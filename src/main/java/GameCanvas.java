import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable, Saveable {
	
	private Display display;
	private Displayable returnScreen;

	private boolean leftHeld = false, rightHeld = false;
	
	public boolean gameOver = false;
				
	public int score = 0;
	
	public Boat boat;
	
	public EnemySpawner enemies;
	
	public GameWorld shots;
	
	public int points = 0;
	
	public Font smallFont, largeFont;
	
	public Image background;
	
	public int hudHeight = 0;
	
	public static SoundManager sound;
	
	public int cheatIndex = 0;
	public boolean cheatUsed = false;
	/**
	 * The key sequence for the cheat. cheatIndex counts how many keys have matched so far.
	 */
	public int [] cheatCode = {KEY_NUM7, KEY_NUM3, KEY_NUM5, KEY_NUM5, KEY_NUM6, KEY_NUM9, KEY_NUM7, KEY_NUM6, KEY_NUM8, KEY_NUM5};
	
	/**
	 * The boat must be built first: the HUD height is three boat heights and also serves as the
	 * water line for the spawner. The static sound manager is replaced by each new canvas.
	 */
	public GameCanvas(Display disp, Displayable ret, int level) {
		
		// create boat with lives 5
		boat = new Boat(5, this.getWidth());
			
		// boat hud is three boat heights tall
		hudHeight = boat.getHeight() * 3;
		
		// relocate boat below allocated space
		boat.setY(hudHeight);
		
		// set up enemies to spawn between water line and
		// bottom of screen
		enemies = new EnemySpawner(this.getWidth(), this.getHeight(),
				hudHeight);
		// set level
		enemies.setLevel(level);
		
		// set up shot manager
		shots = new GameWorld();
		
		// build gradient background
		buildBackground();
		
		display = disp;
		returnScreen = ret;
		
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		
		sound = new SoundManager();
	}
	
	// build vertical gradient background, darkening downwards
	public void buildBackground() {
		int GRADS = 10;
		// The image leaves out the HUD strip and is drawn starting at hudHeight.
		background = Image.createImage(this.getWidth(), this.getHeight()-hudHeight);
		Graphics g = background.getGraphics();
		
		// start with light blue
		int red = 128, green = 128, blue = 255;
		
		// amount of increase / decrease for gradient for each colour component
		int dRed = 128 / GRADS, dGreen = 128 / GRADS, 
			dBlue = 128 / GRADS;
		// Each of the ten bands is 12 darker per component, so the first band is (116, 116, 243).
		// The image height must be at least GRADS, otherwise the step is 0 and the loop never
		// ends.
		for(int y = 0; y < this.getHeight(); y += (background.getHeight() / GRADS)) {
			
			// shift each colour component towards 0
			if(red - dRed > 0)
				red -= dRed; 
			else
				red = 0;
			
			if(green - dGreen > 0)
				green -= dGreen;
			else
				green = 0;
			
			if(blue - dBlue > 0)
				blue -= dBlue;
			else
				blue = 0;
			
			g.setColor(red, green, blue);
			g.fillRect(0, y, this.getWidth(), background.getHeight() / GRADS);
		}
	}
	
	public void startGame() {
		this.repaint();
		gameOver = false;
		display.callSerially(this);
	}
	
	// runs the game loop and plays powerdown animation
	// on game over
	// also updates boat movements if left or right is held (smoother)
	public void run() {
		// Each run is one frame. It queues itself again through callSerially until gameOver is
		// set.
		try {
			if(leftHeld)
				boat.moveLeft();
			if(rightHeld)
				boat.moveRight();
			this.repaint();
			if(!gameOver)
				display.callSerially(this);
			else
				if(points > GameCanvas2.settings.score && boat.getLives() <= 0) {
					GameCanvas2.settings.score = points;
					GameCanvas2.settings.level = enemies.level;
					HighScoreForm highScoreForm = new HighScoreForm(display, returnScreen);
					highScoreForm.addOkCommand();
					display.setCurrent(highScoreForm);
				}
				else
					display.setCurrent(returnScreen);
			
		} catch(Exception exc) {
		}
	}
	
	// update and render game
	public void paint(Graphics g) {
		
		// render HUD background
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), hudHeight);
		
		// draw boat HUD
		g.setColor(100, 100, 255);
		g.setFont(smallFont);
		g.drawString("Life:" + boat.getLives(), 0, 0, g.TOP | g.LEFT);
		g.drawString(boat.rockets + " Charges " + boat.charges, this.getWidth(), 0, g.TOP | g.RIGHT);
		
		// redraw background
		g.drawImage(background, 0, hudHeight, g.TOP | g.LEFT);
		
		// draw boat
		boat.draw(g);

		// render score, level
		g.setColor(255, 255, 255);
		g.drawString(points + "", this.getWidth(), this.getHeight(), g.BOTTOM | g.RIGHT);
		g.drawString("Lvl:" + enemies.level, 0, this.getHeight(), g.BOTTOM | g.LEFT);
		
		// draw and update enemies, projectiles, shots
		if(boat.getLives() > 0) {
			// Game logic advances inside paint, so the game speed follows the repaint rate.
			enemies.draw(g);
			enemies.update();
			enemies.projectiles.updateAndDraw(g, boat);
			shots.render(g);
			// Points are only added while lives remain.
			points += shots.checkHits(enemies);
			shots.debris.drawExplosions(g);
		}
		else {
			enemies.draw(g);
			enemies.update();
			enemies.projectiles.updateAndDraw(g, boat);
			shots.render(g);
			shots.debris.drawExplosions(g);
			
			// powerdown boat
			boat.moveDown();
			g.setFont(largeFont);
			g.setColor(255, 255, 255);
			g.drawString("GAME OVER", this.getWidth() / 2, this.getHeight() / 2, g.BOTTOM | g.HCENTER);
			// The game ends once the sinking boat has passed the bottom of the screen.
			if(boat.getY() >= this.getHeight())
				gameOver = true;
		}
	}
	
	public void keyPressed(int code) {
		
		// cheat code entry
		if(cheatCode[cheatIndex] == code && cheatIndex < cheatCode.length && !cheatUsed) {
			// cheatIndex goes back to 0 when the sequence completes, which keeps the array read in
			// the test in bounds. A wrong key restarts the sequence, and the cheat works only once
			// per canvas.
			cheatIndex++;
			if(cheatIndex == cheatCode.length) {
				boat.powerUp();
				cheatIndex = 0;
				cheatUsed = true;
			}
		}
		else
			cheatIndex = 0;
		
		// soft keys end the game
		if(code == -6 || code == -7)
			gameOver = true;
		else
		switch(this.getGameAction(code)) {
		
			case LEFT:
				if(boat.getLives() > 0)
					leftHeld = true;
				break;
			case RIGHT:
				if(boat.getLives() > 0)
					rightHeld = true;
				break;
			case UP:
				// fire gun from centre of boat
				if(boat.canFireGun()){
					boat.fireGun();
					sound.playDischarge();
					shots.launchRocket(boat.getX() +
						boat.getWidth() / 2, hudHeight);
				}
				break;
			case DOWN:
			case FIRE:
				// fire either rocket, charge, or both
				if(boat.canFireRocket()) {
					boat.fireRocket();
					// Rockets leave from the boat's left edge and charges from its right edge.
					// DOWN and FIRE launch whichever of the two is ready.
					shots.addShot(boat.getX(), hudHeight, this.getHeight());
					sound.playDischarge();
				}
				if(boat.canFireCharge()) {
					boat.fireCharge();
					sound.playDischarge();
					shots.addShot(boat.getX() 
							+ boat.getWidth(), hudHeight,  this.getHeight());
				}
				break;
			case GAME_A:
				// fire rocket from left side
				if(boat.canFireRocket()) {
					boat.fireRocket();
					shots.addShot(boat.getX(), hudHeight, this.getHeight());
					sound.playDischarge();
				}
				break;
			case GAME_B:
				// fire charge from right side
				if(boat.canFireCharge()) {
					boat.fireCharge();
					sound.playDischarge();
					shots.addShot(boat.getX() 
							+ boat.getWidth(), hudHeight, this.getHeight());
				}
				break;
			default:
				break;
		}
	}
	
	// treat as held for smoother feel
	public void keyRepeated(int code) {
		// Repeats also pass through the cheat matcher, so a held key counts as pressed again.
		keyPressed(code);
	}
	
	public void keyReleased(int code) {
		switch(this.getGameAction(code)) {
		case LEFT:
				leftHeld = false;
				break;
			case RIGHT:
				rightHeld = false;
				break;
			default:
				break;
		}
	}
	
	/**
	 * The order must match load: header values, then the boat, the enemies and the shots.
	 */
	public void save(DataOutputStream out) throws IOException {
		out.writeInt(score);
		out.writeInt(hudHeight);
		out.writeInt(points);
		boat.save(out);
		enemies.save(out);
		shots.save(out);
	}
	
	public void load(DataInputStream in) throws IOException {
		score = in.readInt();
		hudHeight = in.readInt();
		points = in.readInt();
		boat.load(in);
		enemies.load(in);
		shots.load(in);
	}
}
