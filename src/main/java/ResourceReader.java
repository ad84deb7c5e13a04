/*
 * Reads a whole classpath resource byte by byte into an array and returns null if opening or
 * reading fails; the streams are closed afterwards and any errors from closing are ignored.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResourceReader {
	
	public static byte[] readResource(String filename) {
		byte[] data = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = filename.getClass().getResourceAsStream(filename);
			out = new ByteArrayOutputStream();
			int data_byte;
			while ((data_byte = in.read()) != -1)
				out.write(data_byte);
			data = out.toByteArray();
		} catch (Exception e) {
		}
		
		 finally {
			try {
				out.close();
				in.close();
			} catch (Exception e) {
			}
		}
		return data;
	}
}
