/*
 * Sprite that moves horizontally at a fixed speed while active, switches off once it leaves the
 * screen, and is stored with its full state.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Shot extends Sprite
{
	public boolean active = false;
	private int kind;
	
	public Shot(int w, int h, int k, int speed)
	{	
		kind = k;
		setSize(w, h);
		setVelocity(speed, 0);
	}
	
	public void launch(int x, int y)
	{
		active = true;
		setPosition(x, y);
	}
	
	public void deactivate()
	{
		active = false;
	}
	
	/**
	 * Moves while any part overlaps 0 to w; e.g. with w 176, width 4 and speed 5, x 174 moves to
	 * 179, and the next call deactivates it.
	 */
	public void advance(int w)
	{
		if(active)
		{
			if((getX() < w) && ((getX() + getWidth()) > 0))
			{
				setPosition(getX() + getSpeedX(), getY() + getSpeedY());
			}
			else
			{
				deactivate();
			}
		}
	}
	
	public void save(DataOutputStream out) throws IOException
	{
		out.writeBoolean(active);
		out.writeInt(kind);
		out.writeInt(getX());
		out.writeInt(getY());
		out.writeInt(getSpeedX());
		out.writeInt(getSpeedY());
		out.writeInt(getWidth());
		out.writeInt(getHeight());
		
		
	}
	
	public void load(DataInputStream in) throws IOException
	{
		active = in.readBoolean();
		kind = in.readInt();
		// Arguments are evaluated left to right, so x is read before y, matching save.
		setPosition(in.readInt(), in.readInt());
		setVelocity(in.readInt(), in.readInt());
		setSize(in.readInt(), in.readInt());
	}
}
