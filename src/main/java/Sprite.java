/**
 * Holds a rectangle's position, velocity and size as plain integers, set in pairs and read back by
 * getters; nothing here moves the sprite, so callers add velocity to position themselves.
 */
public class Sprite {

    private int speedX,  speedY, posX, posY,  width,  height;

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setVelocity(int dirX, int dirY) {
        speedX = dirX;
        speedY = dirY;
    }

    public void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
