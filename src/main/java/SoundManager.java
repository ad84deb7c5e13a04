import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

//handles all sound
//higher number, higher priority. (0 is the lowest)

public class SoundManager
{
	private volatile boolean busy = false;
	private Sound[] sounds = new Sound[5];
	/**
	 * A new sound interrupts a playing one only at equal or higher priority. Example: while ship
	 * hit (3) plays, a discharge (1) is dropped but game over (5) plays.
	 */
	private volatile int currentPriority = 0;
	private volatile int currentIndex = 0;
	
	
	public SoundManager()
	{
		// Each array index here is the second argument passed to playSound below.
		sounds[0] = new Sound(ResourceReader.readResource("/dcharge.ott"), Sound.FORMAT_TONE);
		sounds[0].setGain(255);
		
		sounds[1] =new Sound(ResourceReader.readResource("/subhit.ott"), Sound.FORMAT_TONE);
		sounds[1].setGain(255);
		
		sounds[2] = new Sound(ResourceReader.readResource("/shiphit.ott"), Sound.FORMAT_TONE);
		sounds[2].setGain(255);
		
		sounds[3] = new Sound(ResourceReader.readResource("/gameover.ott"), Sound.FORMAT_TONE);
		sounds[3].setGain(255);
		
		sounds[4] = new Sound(ResourceReader.readResource("/nextlevel.ott"), Sound.FORMAT_TONE);
		sounds[4].setGain(255);
		
		
	}
	
	public boolean isSoundOn(){return GameCanvas2.settings.soundOn;}
	public boolean isVibrateOn(){return GameCanvas2.settings.vibrateOn;}
	
	//generic player for player sound -- if busy is true, this method is muted
	private void playSound(int priority, int index)
	{
		if(busy || (!isSoundOn())) return;
		try
		{
			//state 0: the sound last played is still playing
			if(sounds[currentIndex] != null &&  (sounds[currentIndex].getState() == 0)) 
			{
				if(priority >= currentPriority){
					sounds[index].play(1);
					currentPriority = priority;
					currentIndex = index;
				}
			}
			else 
			{
				sounds[index].play(1);
				currentPriority = priority;
				currentIndex = index;
			}
		}catch(Exception e) {currentPriority = 0;} //reset the priority
	}
	
	//play discharge
	public void playDischarge()  {playSound(1, 0);}
	//play submarine hit noise
	public void playSubmarineHit() { playSound(1, 1); }
	//plays ship hit
	public void playShipHit() { playSound(3, 2); }
	
	public void playNextLevel() {playSound(4,4);}
	//plays game over
	public void playGameOver() {playSound(5,3);}
	
	//play a vibration
	public void vibrate()
	{
		if(isVibrateOn())
		{
			try
			{
				// Vibration failures are ignored.
				DeviceControl.startVibra(100, 300);
			}catch (Exception e){}
		}
	}
}
