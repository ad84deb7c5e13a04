/*
 * Contract for objects written to and read back from a record stream.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Saveable
{
	public void save(DataOutputStream os) throws IOException;
	public void load(DataInputStream i) throws IOException;
}
