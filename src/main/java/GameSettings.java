/*
 * Holds sound, vibration, player details, level, score and lives, and writes and reads them as one
 * record.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//contains settings and current status of user
public class GameSettings implements Saveable	
{
	public boolean
	soundOn = true,
	vibrateOn = true;
	public String playerName = "Dexter",
		location = " ",
		age = "0";
	
	public int
	score = 100,
	level = 1,
	lives = 3;

	
	/**
	 * Repeats the field defaults; lives, location and age keep their declared values.
	 */
	public GameSettings()
	{
		soundOn = true;
		vibrateOn = true;
		playerName = "Dexter";
		level = 1;
		score = 100;
		
	}
	
	/**
	 * Field order here is the record layout; load must read the same types in the same order or
	 * later fields get misread.
	 */
	public void save(DataOutputStream out) throws IOException
	{
		out.writeBoolean(soundOn);
		out.writeUTF(playerName);
		out.writeInt(level);
		out.writeUTF(location);
		out.writeBoolean(vibrateOn);
		out.writeUTF(age);
		out.writeInt(score);
		out.writeInt(lives);
	}
	
	public void load(DataInputStream in) throws IOException
	{
		soundOn = in.readBoolean();
		playerName = in.readUTF();
		level = in.readInt();
		location = in.readUTF();
		vibrateOn = in.readBoolean();
		age = in.readUTF();
		score = in.readInt();
		lives = in.readInt();
		
	}
}
