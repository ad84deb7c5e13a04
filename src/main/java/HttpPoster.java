/*
 * Sends a string as the body of an HTTP POST and returns the server's reply as a string. The one
 * static method opens a read-write connection, writes the body, reads the reply until end of
 * stream, and then closes whatever it opened.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpPoster {

    public static String post(String url, String data) throws IOException {
        String response = "";
        HttpConnection con = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;
        try {
            //open an http connection
            con = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            //set HTTP method to POST
            con.setRequestMethod(HttpConnection.POST);
            //open outpstream
            dos = con.openDataOutputStream();
            // The body bytes come from the platform default encoding.
            byte[] bytes = data.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                dos.writeByte(bytes[i]);
            }
            //pushs all bytes through connection
            dos.flush();
            //read response stream
            dis = new DataInputStream(con.openInputStream());
            int ch;
            //reads the reply byte by byte
            while ((ch = dis.read()) != -1) {
                //server reply
                response += (char)ch;
            }
        } catch (Exception ex) {
            // Any exception from opening, writing or reading is replaced by this fixed text, so an
            // IOException can only escape from the close calls in finally.
            response = "Error in Connection";
        } finally {
            if (con != null) {
                con.close();
            }
            if (dis != null) {
                dis.close();
            }
            if (dos != null) {
                dos.close();
            }
        }
        return response;
    }
}
