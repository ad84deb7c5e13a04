/*
 * Lets the player edit name, age and location before returning to the title canvas or uploading a
 * score. Upload builds a semicolon-separated record from the typed fields plus the stored level
 * and score, posts it on a background thread, and shows the reply as an overlay on the return
 * screen, which must be a GameCanvas2. OK copies the fields into the shared settings, while Back
 * and Upload return without doing so.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class HighScoreForm extends Form implements CommandListener
{
	private Display display;
	private Displayable returnScreen;
	private Command okCommand = new Command("OK", Command.OK, 1);
	private Command backCommand =  new Command("Back", Command.BACK, 1);
	private Command uploadCommand =  new Command("Upload", Command.OK, 1);
	/**
	 * Static, so the upload thread reads the record built just before it starts.
	 */
	public static String scoreData = "UBHunter1;";
	
	
	public HighScoreForm(Display display, Displayable returnScreen){
		super("High Score");
		this.display = display;
		this.returnScreen = returnScreen;
		this.append(new StringItem("Congratulations!  You got the high Score! Upload your high score and brag about it!", GameCanvas2.settings.score + "\n Level: \n" + GameCanvas2.settings.level));
		// Item indices follow append order: 0 is the score text, 1 the name, 2 the age and 3 the
		// location, and commandAction reads them back with get.
		this.append(new TextField("Name:", GameCanvas2.settings.playerName, 8, TextField.ANY));
		this.append(new TextField("Age (optional):", GameCanvas2.settings.age, 2, TextField.NUMERIC));
		this.append(new TextField("Location (optional):", GameCanvas2.settings.location, 20, TextField.ANY));
		
		this.addCommand(backCommand);
		this.setCommandListener(this);
		
	}
	
	public void addOkCommand(){
		this.addCommand(okCommand);
	}
	
	public void addUploadCommand(){
		this.addCommand(uploadCommand);
	}
	public void addBackCommand(){
		this.addCommand(backCommand);
	}
	public void commandAction(Command c, Displayable d){
		if(c == okCommand){
			GameCanvas2.settings.playerName = ((TextField)this.get(1)).getString();
			GameCanvas2.settings.age = ((TextField)this.get(2)).getString();
			GameCanvas2.settings.location = ((TextField)this.get(3)).getString();
			display.setCurrent(returnScreen);
		}
		if(c == backCommand){
			display.setCurrent(returnScreen);
		}
		if(c== uploadCommand){
			
			//start a fresh record for this upload, from the fields as typed
			String playerName = ((TextField)this.get(1)).getString();
			String age = ((TextField)this.get(2)).getString();
			String location = ((TextField)this.get(3)).getString();
			// Reset on each upload so repeated uploads don't pile up; blank fields become
			// Anonymous or an underscore. E.g. name "Ann ", blank age and location, level 2 and
			// score 300 give UBHunter1;Ann;_;_;2;300;.
			scoreData = "UBHunter1;";
			if(playerName.trim().equals("")){
				scoreData += "Anonymous;";
			}else{
				scoreData += playerName.trim() + ";";
			}
			//for the age
			if(age.trim().equals("")){
				scoreData += "_;";
			}else{
				scoreData += age.trim() + ";";
			}
			//for the location
			if(location.trim().equals("")){
				scoreData += "_;";
			}else{
				scoreData += location.trim() + ";";
			}
			
			scoreData += GameCanvas2.settings.level + ";";
			scoreData += GameCanvas2.settings.score + ";";
			
			Runnable run=new Runnable(){
				public void run(){
					String ret="";
					try{
						String SERVLET_URL = "http://scores.example/app/TextServlet";
				    	String uploadKey = "UPLOAD_KEY_PLACEHOLDER";
				    	
				    		
				    	// Sends post; followed by the record, a further separator and the key; any
				    	// failure becomes an error message for the overlay.
				    	ret= HttpPoster.post(SERVLET_URL,"post;"+ scoreData+";"+ uploadKey);
						
						}catch(Exception ex){
							ret="Error in processing";
						}finally{
							//remove the "Connecting..." overlay and show the server's reply
							if(!((GameCanvas2)getReturnScreen(HighScoreForm.this)).screenStack.isEmpty() ){
								((GameCanvas2)getReturnScreen(HighScoreForm.this)).screenStack.pop();
							}
							((GameCanvas2)getReturnScreen(HighScoreForm.this)).showText(ret);
							
							((GameCanvas2)getReturnScreen(HighScoreForm.this)).repaint();
						}
				}
				};
				((GameCanvas2)returnScreen).showConnecting();
				// The Connecting overlay is pushed just above, before the thread starts, so the
				// pop in finally finds it.
				Thread thread=new Thread(run);
				thread.start();
			
			
			// Returns to the canvas at once; the reply appears when the thread finishes.
			display.setCurrent(returnScreen);
			((GameCanvas2)returnScreen).repaint();
			
		}
	}
	/**
	 * Static accessor that lets the anonymous Runnable reach the canvas.
	 */
	public  static Displayable getReturnScreen(HighScoreForm form){
		return form.returnScreen;
	}

}
