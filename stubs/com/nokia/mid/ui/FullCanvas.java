/*
 * Device stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that
 * covers the whole screen, soft key areas included.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
