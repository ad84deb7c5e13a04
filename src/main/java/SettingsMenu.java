/**
 * Settings menu with three entries, Sound, Vibrate and Level. Choosing an entry pushes a small
 * submenu onto the shared screen stack, and each choice in a submenu writes the matching field of
 * the shared settings object.
 */
public class SettingsMenu extends OptionMenu {

	public SettingsMenu(int x, int y, int width, int height, int screenWidth,
			int screenHeight, int r, int g, int b) {
		
		super(x, y, width, height, screenWidth, screenHeight, r, g, b, "Settings", 
				new String[]{"Sound >>", "<< Vibrate >>", "<< Level"});
	
	
	}

	/**
	 * Returns 0 after pushing a submenu, while the submenus return -1 from their own choices.
	 */
	public int selectOption(int index) {		
		
		switch(index) {
		
			// Option indexes follow the order of the labels passed to the superclass.
			case 0: 
				// Sound
				GameCanvas2.screenStack.push(new OptionMenu(
					this.getX(), this.getY(), this.getWidth(), this.getHeight(),
					this.screenWidth, this.screenHeight, 0, 0, 128, "Sound", 
					new String[] {" On >>", "<< Off"}) {
						
						public int selectOption(int index) {
							
							switch(index) {
							
								// Index 0 means On and index 1 means Off; any other index leaves
								// the setting unchanged.
								case 0:
									GameCanvas2.settings.soundOn = true;
									break;
								case 1:
									GameCanvas2.settings.soundOn = false;
									break;
								
								default:
							
							}
							
							return -1;
						}
						
				});
				break;
			case 1:
				// Vibrate
				GameCanvas2.screenStack.push(new OptionMenu(
						this.getX(), this.getY(), this.getWidth(), this.getHeight(),
						this.screenWidth, this.screenHeight, 0, 0, 128, "Vibrate", 
						new String[] {" On >>", "<< Off"}) {
					
						public int selectOption(int index) {
								
								switch(index) {
									
									case 0:
										GameCanvas2.settings.vibrateOn = true;
										break;
									case 1:
										GameCanvas2.settings.vibrateOn = false;
										break;
									default:
								
								}
								
								return -1;
							}
				});
				break;
				
			case 2:
				// Level
				GameCanvas2.screenStack.push(new OptionMenu(
					this.getX(), this.getY(), this.getWidth(), this.getHeight(),
					this.screenWidth, this.screenHeight, 0, 0, 128, "Level", 
					new String[] {"1 >>", "<< 2 >>", "<< 3 >>", "<< 4 >>",
								  "<< 5 >>", "<< 6 >>", "<< 7 >>", "<< 8 >>",
								  " << 9 >>", "<< 10"}) {
						
						public int selectOption(int index) {
							
							// Maps the list position to a level number, e.g. index 0 gives level 1
							// and index 9 gives level 10.
							GameCanvas2.settings.level = (index + 1);
							
							return -1;
						}
						
				});
				break;
			default:
				break;
		}
		
		
		
		
		return 0;
	}
}
