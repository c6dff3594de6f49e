/*
 * An implicit list serves as the main menu. Item 0 creates a fresh game canvas, resets it and
 * shows it, while any other item ends the midlet.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuScreen extends List implements CommandListener {

    private Kreno midlet;

    public MenuScreen(Kreno kreno) {
        super("Krestiki-noliki", Choice.IMPLICIT);
        append("Novaya igra", null);
        append("Vykhod", null);
        setCommandListener(this);
        midlet = kreno;
    }

    // Метод для обработки выбора пункта меню
    public void commandAction(Command c, Displayable d) {
        // The command itself is never inspected, and the choice rests only on the selected index.
        // So SELECT_COMMAND from the implicit list works like any other command would.
        if (getSelectedIndex() == 0) {
            // Холст не используется повторно: его таймер завершается после победы или выхода
            TicTacToeCanvas canvas = new TicTacToeCanvas(midlet, this);
            canvas.resetGame();
            midlet.display.setCurrent(canvas);
        } else {
            midlet.notifyDestroyed();
        }
    }
}
