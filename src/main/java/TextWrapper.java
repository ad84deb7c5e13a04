/*
 * Breaks text into display lines no wider than maxWidth for a given Font. wrap first cuts the text
 * at newlines, then packs each paragraph word by word using font widths. It returns a Vector of
 * lines in which a "\n" element ends each paragraph.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

//wraps text based on a given string and width
public class TextWrapper {

    public String text = null;
    public Font font = null;
    public int maxWidth = 0;
    /**
     * Replaced with a new Vector on each wrap call.
     */
    public Vector lines = null;
    
    
    public TextWrapper(String text, int maxWidth, Font font) {
        this.text = text;
        this.maxWidth = maxWidth;
        this.font = font;
    }
    
    public Vector wrap()
    {
    	//first, split into lines
        Vector strngs = splitLines();
        
      //then, for each string split into words and treat them individually
        lines = new Vector(); 
		Enumeration pEnum = strngs.elements();
		while(pEnum.hasMoreElements())
		{
			String str = (String)pEnum.nextElement();
			wrapLine(str.trim());
		}
        return lines;
    }
    
    //splits into lines according to "\n"
    private Vector splitLines()
    {
        // Each piece after the first still starts with its newline, which wrap strips with trim;
        // e.g. "A\nB" gives "A" and "\nB".
        Vector texts = new Vector();
        int index = -1;
        int prev = 0;
        
        index = text.indexOf("\n");
        
        while(index != -1) 
        {
            texts.addElement(text.substring(prev, index));
            prev = index;
            index = text.indexOf("\n", index + 1);
            
        }
        
        if(prev != text.length()) texts.addElement(text.substring(prev, text.length()));
        return texts;
    }
    
    //wraps a string to fit into a single line
    private void wrapLine(String string)
    {
    	int index = -1;
    	int prev = 0;
    	int currWidth = 0;
    	int wordWidth = 0;
    	// Each word after the first keeps its leading space, so measured widths include the gap; a
    	// word that does not fit starts a new line, even when it alone is wider than maxWidth.
    	index = string.indexOf(" ");
    	StringBuffer sb = new StringBuffer();
    	while(index != -1)
    	{
    		String subString = string.substring(prev, index);
    		wordWidth = font.stringWidth(subString);
    		if((currWidth+wordWidth)<=maxWidth) {
    			sb.append(subString);
    			currWidth += wordWidth;
    		}
    		else //append to vector
    		{
    			lines.addElement(sb.toString());
    			sb = new StringBuffer();
    			sb.append(subString);
    			currWidth = wordWidth;
    		}
    		
    		prev = index;
    		index = string.indexOf(" ", index + 1);
    	}
    	// Text with no spaces is handled here as one last word.
    	if(prev != string.length())//add the last word!
    	{
    		String lastWord = string.substring(prev, string.length());
    		if((currWidth+font.stringWidth(lastWord))<=maxWidth) 
    		{
    			sb.append(lastWord);
    			lines.addElement(sb.toString());
    		}
    		else
    		{
    			lines.addElement(sb.toString());
    			lines.addElement(lastWord);
    		}
    	}
    	
    	// Marks the paragraph end, even for a blank paragraph.
    	lines.addElement("\n");
    	
    }
}
