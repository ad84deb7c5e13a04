/*
 * Shows the title screen with a one-line menu and sends each key press either to that menu or to
 * the overlay on top of a shared stack of Widget screens. Left and right step through the entries,
 * and select runs the chosen one: it can start or resume a GameCanvas, push settings, text or
 * score overlays, open HighScoreForm, or save to the record store and end the MIDlet. The stack is
 * static so HighScoreForm and background threads can push and pop overlays on it, and paint draws
 * the menu first with the top overlay over it. Settings load from the record store once, in the
 * constructor, into a static GameSettings that other classes read.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2 extends FullCanvas
{
	private Image titleImage;
	public Font font;
	/**
	 * Shared with HighScoreForm and the network threads; while it is empty keys go to the menu,
	 * otherwise only the top Widget gets them.
	 */
	public static Stack screenStack;
	/**
	 * Title image size and canvas size, cached in the constructor and used by paint to centre the
	 * layout.
	 */
	public int imageWidth, imageHeight,
		canvasWidth, canvasHeight;
	/**
	 * Kept within 0 to menuItems.length-1 by handleMenuKey, and its value picks the action on
	 * select.
	 */
	public int menuIndex;
	/**
	 * Reassigned from the top of screenStack before each overlay paint and key dispatch.
	 */
	public Widget activeOverlay;
	public UBHunter1 midlet;
	public Display display;
	/**
	 * Stays null until New game or Continue creates one; the exit paths save it only when it is
	 * non-null.
	 */
	public GameCanvas game;
	/**
	 * Last text shown in a scroll overlay; the global-score thread writes its response here.
	 */
	public String textContent="";
	public byte[] fileData;
	public static GameSettings settings;
	/**
	 * Shown one at a time; the order must match the cases of the select switch in handleMenuKey.
	 */
	public String[] menuItems = {
			"   NEW GAME >>",
			"<< CONTINUE >>",
			" << SETTINGS >>",
			"<< PHONE HIGH SCORE >>",
			"<< GLOBAL HIGH SCORE >>",
			"<< UPLOAD HIGH SCORE >>",
			"<< INSTRUCTIONS >>",
			"<< ABOUT >>",
			"<< QUIT GAME   "
	};
	
	/**
	 * Blocks a second New game while one is still being built.
	 */
	public boolean starting = false;
	public HighScoreForm highScoreForm;
	
	
	public GameCanvas2(Display display, UBHunter1 midlet)
	{
		this.display = display;
		this.midlet = midlet;
		
		try{
		titleImage = Image.createImage("/opening2.png");
		}catch(Exception e){ titleImage = null;}
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD , Font.SIZE_SMALL);
		screenStack = new Stack();
		// Reads the size of the image loaded above; the centring in paint depends on these values.
		imageWidth = titleImage.getWidth();
		imageHeight = titleImage.getHeight();
		canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		
		//load settings
		settings = new GameSettings();
		// Settings keep their defaults when no stored record exists or loading throws.
		try{
			if(RecordStoreManager.getInstance().exists("settingsandhiscore"))
			{
				RecordStoreManager.getInstance().load("settingsandhiscore", settings);
			}
			
		}catch(Exception e) {
			System.out.println(e.getMessage());
			}
		
	}
	
	/**
	 * Centres a block made of the image plus two font lines; e.g. canvas height 208, image height
	 * 120 and font height 12 give top (208-144)/2 = 32, with the menu text at 32+120+5 = 157.
	 */
	public void paint(Graphics g)
	{
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		g.setFont(font);
		g.setColor(0, 0, 120);
		// Clears the whole canvas each time, so the menu is fully redrawn under any overlay.
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		
		//draw a thin border
		g.setColor(150,150,150);
		// The border starts one pixel above the image and is one pixel larger than it, so it
		// frames the image.
		g.drawRect((canvasWidth - imageWidth)/2, ((canvasHeight - (imageHeight + font.getHeight() *2 ))/2)-1, imageWidth+1, imageHeight+1);
		g.drawImage(titleImage, canvasWidth/2 +1, (canvasHeight - (imageHeight + font.getHeight()*2))/2, Graphics.TOP | Graphics.HCENTER);
		//draw the menus
		g.drawString(menuItems[menuIndex], canvasWidth/2, (canvasHeight - (imageHeight + font.getHeight()*2))/2 + imageHeight + 5, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Select", 0, canvasHeight -1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("Exit", canvasWidth, canvasHeight -1, Graphics.BOTTOM | Graphics.RIGHT);
		
		// Only the top overlay is painted, and it is drawn last so it covers the menu.
		if(!screenStack.isEmpty())
		{
			activeOverlay = (Widget)(screenStack.peek()); 
			activeOverlay.paintContent(g);
		}
	}
	
	public void keyPressed(int keyCode)
	{
		if(screenStack.isEmpty())
			handleMenuKey(keyCode);
		else
		{
			handleOverlayKey(keyCode);
		}
	}
	
	/**
	 * A held key is dispatched the same way as a single press, so holding left or right keeps
	 * scrolling the menu.
	 */
	public void keyRepeated(int keyCode)
	{
		if(screenStack.isEmpty())
			handleMenuKey(keyCode);
		else
		{
			handleOverlayKey(keyCode);
		}
	}
	
	/**
	 * Left and right move the index without wrapping and repaint only when it changes; the select
	 * codes run the entry at menuIndex, and -7 saves and ends the MIDlet.
	 */
	public void handleMenuKey(int keyCode)
	{
		switch(keyCode)
		{
		case -3:// left
		case FullCanvas.KEY_NUM4:
			if(menuIndex != 0 ) {menuIndex--; this.repaint(); }
			break;
		case -4:// right
		case FullCanvas.KEY_NUM6:
			if(menuIndex < (menuItems.length-1)) { menuIndex++; this.repaint(); } 
			break;
		case -10:case -6:case FullCanvas.KEY_NUM5: 
			switch(menuIndex)
			{
			case 0: //New game
				// System.gc() frees memory before a new GameCanvas is built at the stored level.
				if(!starting){
					starting = true;
					System.gc();
				game = new GameCanvas(display, this, settings.level);
				
				game.startGame();
				starting = false;
				display.setCurrent(game);
				}
				break;
			case 1://read record store for UBH Model (the gamecanvas model)
				//check if there's a pre-existing game
				try{
					// A stored game is loaded into a fresh GameCanvas and its record is then
					// deleted, so it resumes from storage only once; with no record, the game
					// already in memory is used.
					if(RecordStoreManager.getInstance().exists("UBHModel")){
						 //if yes, create a game object and load the game status into this object
						game = new GameCanvas(display, this, settings.level);
						RecordStoreManager.getInstance().load("UBHModel", game);
						RecordStoreManager.getInstance().delete("UBHModel");
					}
					
				}catch(Exception e) {System.out.println(e.getMessage());}
				
				// Resumes only if a game exists and its boat is alive; otherwise select does
				// nothing.
				if(game!=null && game.boat.alive){
					game.startGame();
					display.setCurrent(game);
				}
				break;
			case 2: //Settings
				// Pushed as a strip spanning one tenth to nine tenths of the width and four to six
				// tenths of the height; e.g. on 176x208 it sits at (17,83) and measures 140x41.
				screenStack.push(new SettingsMenu(
						(this.getWidth()/10), 
						(4 * this.getHeight()/10), 
						(8 * this.getWidth()/10), 
						(2 * this.getHeight()/10), 
						this.getWidth(), 
						this.getHeight(), 
						0, 
						0, 
						120
						
						));
				this.repaint();
				break;
			case 3://high score
				showText(getSettingsText());
				this.repaint();
				break;
			case 4: //global
				// The Connecting overlay goes on before the thread starts, so the pop in the
				// thread's finally removes it.
				showConnecting();
				this.repaint();
				// The HTTP request runs on its own thread so key handling and painting continue
				// while it waits.
				Runnable run=new Runnable(){
					public void run(){
						GameCanvas2.this.repaint();
						
						try{
							
				    		
				    	textContent = HttpPoster.post("http://scores.example/app/GlobalHiScores","UBHunter1");
						
						}catch(Exception ex){
							// Any failure shows an error text in place of the response.
							textContent="Error in Connection";
						}finally{
							//replace the "Connecting..." overlay with the result
							if(!screenStack.isEmpty()){
								screenStack.pop();
							}
							
							screenStack.push(new ScrollMenu(
									(GameCanvas2.this.getWidth()/10), 
									(GameCanvas2.this.getHeight()/10),
									(8 * GameCanvas2.this.getWidth()/10), 
									(8 * GameCanvas2.this.getHeight()/10), 
									GameCanvas2.this.getWidth(), 
									GameCanvas2.this.getHeight(), 
									0, 
									0, 
									120,
									textContent
									
									));
							GameCanvas2.this.repaint();
						}
					}
					};
					Thread thread=new Thread(run);
					thread.start();
				
				break;
			case 5: //upload high score
				// The form returns to this canvas, and its upload handling pushes overlays onto
				// this canvas's stack.
				highScoreForm = new HighScoreForm(display, this);
				highScoreForm.addUploadCommand();
				highScoreForm.addBackCommand();
				
				display.setCurrent(highScoreForm);
				break;
			case 6: //instructions
				// new String(byte[]) decodes the file bytes with the platform default encoding.
				fileData = ResourceReader.readResource("/instructions.txt");
				textContent = new String(fileData);
				screenStack.push(new ScrollMenu(
						(this.getWidth()/10), 
						(this.getHeight()/10),
						(8 * this.getWidth()/10), 
						(8 * this.getHeight()/10), 
						this.getWidth(), 
						this.getHeight(), 
						0, 
						0, 
						120,
						textContent
						
						));
				this.repaint();
				break;
			case 7: //about
				fileData = ResourceReader.readResource("/credits.txt");
				String credits = new String(fileData);
				screenStack.push(new ScrollMenu(
						(this.getWidth()/10), 
						(this.getHeight()/10),
						(8 * this.getWidth()/10), 
						(8 * this.getHeight()/10), 
						this.getWidth(), 
						this.getHeight(), 
						0, 
						0, 
						120,
						credits
						
						));
				this.repaint();
				break;
			case 8: //quit game
				
				// Game and settings are saved only while a game exists with its boat alive;
				// otherwise the MIDlet ends without saving.
				if(game!=null && game.boat.alive){
				try
				{
					if(game!=null){
						RecordStoreManager.getInstance().save("UBHModel", game);
					}
					RecordStoreManager.getInstance().save("settingsandhiscore", settings);//Settings
				}
				catch(Exception e) {
					System.out.println(e.getMessage() + "quitting");
					}
				}
				midlet.destroyApp(false);
				break;
			}
			break;
		// Saves any existing game whatever its boat state, plus the settings; a save failure is
		// only printed and the exit still happens.
		case -7:
			try
			{
				if(game!=null){
					RecordStoreManager.getInstance().save("UBHModel", game);
				}
				RecordStoreManager.getInstance().save("settingsandhiscore", settings);//Settings
			}
			catch(Exception e) {
				System.out.println(e.getMessage() + "quitting");
				}
			midlet.destroyApp(false);
			break;
		}//end main switch
	}
	
	/**
	 * Pushes a scroll overlay over the central eight tenths of the canvas; callers repaint
	 * afterwards.
	 */
	public void showText(String text){
		screenStack.push(new ScrollMenu(
				(this.getWidth()/10), 
				(this.getHeight()/10),
				(8 * this.getWidth()/10), 
				(8 * this.getHeight()/10), 
				this.getWidth(), 
				this.getHeight(), 
				0, 
				0, 
				120,
				text
				
				));
	}
	
	/**
	 * Pushes a small centred strip with a fixed message; the network threads pop it when their
	 * work finishes.
	 */
	public void showConnecting(){
		screenStack.push(new ScrollMenu(
				(this.getWidth()/10), 
				(4 * this.getHeight()/10),
				(8 * this.getWidth()/10), 
				(2 * this.getHeight()/10), 
				this.getWidth(), 
				this.getHeight(), 
				0, 
				0, 
				120,
				"Connecting..."
				
				));
	}
	/**
	 * Builds one newline-ended line per field for a scroll overlay; e.g. the defaults give Name:
	 * Dexter, Age: 0, Location followed by a single space, Level: 1, Score: 100.
	 */
	public String getSettingsText(){
		StringBuffer sb= new StringBuffer();
		sb.append("Name: ");
		sb.append(settings.playerName);
		sb.append("\n");
		sb.append("Age: ");
		sb.append(settings.age);
		sb.append("\n");
		sb.append("Location: ");
		sb.append(settings.location);
		sb.append("\n");
		sb.append("Level: ");
		sb.append(settings.level);
		sb.append("\n");
		sb.append("Score: ");
		sb.append(settings.score);
		sb.append("\n");
		return sb.toString();
	}
	
	/**
	 * Requires a non-empty screenStack, which keyPressed checks first; a handleKey result of -1
	 * closes the top overlay and exposes the one below or the menu, and the repaint covers both
	 * cases.
	 */
	public void handleOverlayKey(int keyCode)
	{
		
		activeOverlay = (Widget)(screenStack.peek());
		
		if(activeOverlay.handleKey(keyCode) == -1)
		{
			screenStack.pop();
			System.gc();
		}
		
		this.repaint();
	}
}
