/*
 * A form reports a win and the game time in minutes, with one exit command that returns to the
 * main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ResultScreen extends Form implements CommandListener {

    private Command exitCommand;

    public ResultScreen(int minutes) {
        super("Konec igry");
        append("Vy vyigrali\n");
        append("Vremya:" + minutes + " min");
        exitCommand = new Command("Vykhod", Command.EXIT, 1);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    // Возврат в главное меню
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            // The form holds no midlet reference of its own, so it reaches the display and the
            // menu through AppHolder, which the Kreno constructor fills.
            AppHolder.midlet.display.setCurrent(AppHolder.midlet.menuScreen);
        }
    }
}
