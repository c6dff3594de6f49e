/*
 * MIDlet entry point: the constructor gets the Display, publishes the instance in AppHolder and
 * builds the menu, and startApp shows that menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Kreno extends MIDlet {

    public Display display;
    public MenuScreen menuScreen;

    public Kreno() {
        display = Display.getDisplay(this);
        // Set before any screen is built, so screens that reach the midlet through AppHolder find
        // it.
        AppHolder.midlet = this;
        menuScreen = new MenuScreen(this);
    }

    protected void startApp() {
        display.setCurrent(menuScreen); // Показываем главное меню
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
