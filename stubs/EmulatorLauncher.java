/*
 * Start-up helper for MicroEmulator's phone window: MicroEmulator serves Display.callSerially
 * with no frame limit unless EventDispatcher.maxFps is set, which only its applet reads from a
 * setting. This caps it at 20 frames a second, as a phone runs the game, and hands on to
 * org.microemu.app.Main with the same arguments.
 */
public class EmulatorLauncher {

    public static void main(String[] args) {
        org.microemu.device.ui.EventDispatcher.maxFps = 20;
        org.microemu.app.Main.main(args);
    }
}
