import javax.microedition.lcdui.Graphics;

/**
 * Base for framed menus: holds the box bounds, colors and soft-key labels, and draws the frame and
 * footer.
 */
public class Widget {

    private int x,  y,  width,  height,  bg_r = 128,  bg_g = 128,  bg_b = 128;
    private int box_r = 255,  box_g = 255,  box_b = 255;
    public int screenWidth,  screenHeight;
    private int foot_r,  foot_g,  foot_b;
    private String leftText = "",  rightText = "";

    /**
     * Constructor method for Widget. It sets the color, size and appearance of the Widget.
     */
    public Widget(int border_left, int border_top, int width, int height, int canvas_width, int canvas_height, int color_red, int color_green, int color_blue) {
        this.screenWidth = canvas_width;
        this.screenHeight = canvas_height;
        this.foot_r = color_red;
        this.foot_g = color_green;
        this.foot_b = color_blue;
        x = border_left;
        y = border_top;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the X position of the border on the screen.
     */
    public int getX() {
        return x;
    }

    /**
     * Returns the Y position of the border on the screen.
     */
    public int getY() {
        return y;
    }

    /**
     * Returns the height of the border on the screen.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the width of the border on the screen.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Changes the text on left side soft key.
     */
    public void setLeftText(String text) {
        leftText = new String(text);
    }

    /**
     * Changes the text on right side soft key.
     */
    public void setRightText(String text) {
        rightText = new String(text);
    }

    /**
     * Draws the content of the Widget; overridden by the classes which extend Widget.
     */
    public void paintContent(Graphics g) {
    }
    /**
     * Draws the label and box of the current Widget.
     */
    public void drawFrame(Graphics g) {
        g.setColor(bg_r, bg_g, bg_b);
        g.fillRoundRect(getX(), getY(), getWidth(), getHeight(), 5, 5);
        g.setColor(box_r, box_g, box_b);
        g.drawRoundRect(getX(), getY(), getWidth(), getHeight(), 5, 5);
    }
    /**
     * Draw the labels of the current screen.
     */
    public void drawFooter(Graphics g) {
        //sets the background for the footer
        g.setColor(foot_r, foot_g, foot_b);
        //fills the bottom of the screen
        g.fillRect(0, screenHeight / 10 * 9, screenWidth, screenHeight);
        g.setColor(box_r, box_g, box_b);
        //prints the left and right labels accordingly
        g.drawString(leftText, 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(rightText, screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }
    /**
     * Handle the key event.
     */
    public int handleKey(int keyCode) {
        // -1 tells the caller to close the widget, so a plain Widget closes on any key.
        return -1;
    }
}
