import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Cycles through a list of options with the arrow keys, showing one option at a time under a
 * title.
 */
public class OptionMenu extends Widget {

    public Font font;
    public int visibleRows;
    public String title;
    public String[] options;
    public int selected;

    /**
     * Constructor method for the Option Menu.
     */
    public OptionMenu(int border_left, int border_top, int width, int height, int canvas_width, int canvas_height, int color_red, int color_green, int color_blue, String heading, String[] menu_list) {
        super(border_left, border_top, width, height, canvas_width, canvas_height, color_red, color_green, color_blue);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        visibleRows = (height - 10) / font.getHeight();
        options = menu_list;
        title = heading;
        setLeftText("Select");
        setRightText("Back");
    }

    /**
     * Draws the title and the currently selected option.
     * 
     * @param g The current graphics object.
     */
    public void paintContent(Graphics g) {
        g.setFont(font);
        //paints the default footer, with the left and right labels
        drawFooter(g);
        //paints the white bordered box
        drawFrame(g);
        //draw the title information
        g.drawString(title, screenWidth / 2, getY() + 3, Graphics.TOP | Graphics.HCENTER);
        // Only the selected option is drawn, at the screen's center and not inside the frame.
        g.drawString(options[selected], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
    }

    public int handleKey(int keyCode) {
        switch (keyCode) {
            case -6: {
                //left soft key
                return selectOption(selected);
            }
            case -7: {
                //right soft key
                return -1;
            }
            // Left and right arrows move through the options, and the selection stops at both ends
            // without wrapping.
            case -3: {
                //left arrow key
                moveUp();
                break;
            }
            case -4: {
                //right arrow key
                moveDown();
                break;
            }
        }
        return 0;
    }

    public int selectOption(int index) {
        return -1;
    }

    private void moveUp() {
        if (selected != 0) {
            selected--;
        }
    }

    private void moveDown() {
        if (selected < (options.length - 1)) {
            selected++;
        }
    }
}
