/*
 * Counted point with a visibility flag; it saves and restores itself as one boolean and three
 * ints.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Marker implements Saveable
{
	public int x, y, count = 0;
	public boolean visible;
	
	public Marker(){}
	
	/**
	 * Only this constructor marks it visible; the no-arg one leaves it false until load fills it.
	 */
	public Marker(int x, int y)
	{
		this.x = x;
		this.y = y;
		this.visible = true;
	}
	
	
	public int getX()
	{
		return x;
	}
	
	public void increment()
	{
		count++; 
	}
	
	/**
	 * Order visible, x, y, count must match load.
	 */
	public void save(DataOutputStream out) throws IOException
	{
		out.writeBoolean(visible);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(count);
	}
	
	public void load(DataInputStream in) throws IOException
	{
		visible = in.readBoolean();
		x = in.readInt();
		y = in.readInt();
		count = in.readInt();
		
	}
}
