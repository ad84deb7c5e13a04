import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows wrapped text in a framed box that scrolls one line per key press, with arrows when more
 * text lies above or below.
 */
public class ScrollMenu extends Widget {

    public Font font;
    public int scrollOffset;
    public int visibleEnd;
    public int rowsPerPage;
    public Vector lines;
    public Image upArrow;
    public Image downArrow;

    /**
     * Constructor method for Scroll Menu. It sets the color, size and appearance of the Scroll Menu.
     */
    public ScrollMenu(int border_left, int border_top, int width, int height, int canvas_width, int canvas_height, int color_red, int color_green, int color_blue, String content) {
        super(border_left, border_top, width, height, canvas_width, canvas_height, color_red, color_green, color_blue);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Ten pixels are kept for padding; for example, an 80 px box with a 14 px font gives 70 /
        // 14 = 5 rows.
        rowsPerPage = (height - 10) / font.getHeight();
        scrollOffset = 0;
        // visibleEnd always stays exactly rowsPerPage past scrollOffset, since the two are only
        // moved together.
        visibleEnd = scrollOffset + rowsPerPage;
        lines = new TextWrapper(content, getWidth() - 10, font).wrap();
        try {
            upArrow = Image.createImage("/up.png");
            downArrow = Image.createImage("/down.png");
        } catch (Exception e) {
        }
        setRightText("Back");
    }

    /**
     * Draws the visible lines of the text together with the scroll arrows.
     * 
     * @param g 
     */
    public void paintContent(Graphics g) {
        g.setFont(font);
        //paints the default footer, with the left and right labels
        drawFooter(g);
        //paints the white bordered box
        drawFrame(g);
        //draws up arrow if there are more lines above the current paragraph
        if (scrollOffset != 0) {
            g.drawImage(upArrow, getX() + (getWidth() / 2), getY() + 2, Graphics.TOP | Graphics.HCENTER);
        }
        //draws each line
        for (int i = 0; scrollOffset + i < Math.min(lines.size(), visibleEnd); ++i) {
            g.drawString(((String) lines.elementAt(scrollOffset + i)).trim(), getX() + 4, getY() + 6 + font.getHeight() * i, Graphics.LEFT | Graphics.TOP);
        }
        //draws down arrow if there are more lines below the current paragraph
        if (visibleEnd < lines.size() - 1) {
            g.drawImage(downArrow, getX() + (getWidth() / 2), getY() + getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public int handleKey(int keyCode) {

        switch (keyCode) {
            //using the right soft-key as the “back” button for the Scroll Menu.
            case -7: {
                // Returning -1 tells the caller to close this widget; every other key returns 0.
                return -1;
            }
            //the down key scrolls down
            case -2: {
                scrollDown();
                break;
            }
            //the up key scrolls up
            case -1: {
                scrollUp();
            }
        }
        return 0;
    }

    private void scrollDown() {
        if (visibleEnd < lines.size() - 1) {
            visibleEnd++;
            scrollOffset++;
        }
    }

    private void scrollUp() {
        if (scrollOffset > 0) {
            visibleEnd--;
            scrollOffset--;
        }
    }
}
