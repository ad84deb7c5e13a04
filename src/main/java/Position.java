/*
 * Point with a counter; it saves and restores itself as three ints, x, y and count, which load
 * reads back in the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Position implements Saveable
{
	public int x, y, count = 0;
	
	/**
	 * Lets an empty one be created for load to fill.
	 */
	public Position(){}
	
	public Position(int x, int y)
	{
		this.x = x;
		this.y = y;
		
		
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public void increment()
	{
		count++; 
	}
	
	public void save(DataOutputStream out) throws IOException
	{
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(count);
	}
	
	public void load(DataInputStream in) throws IOException
	{
		x = in.readInt();
		y = in.readInt();
		count = in.readInt();
	}
}
