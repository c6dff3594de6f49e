/*
 * Test driver for the emulator. start launches the program once per JVM through the headless
 * runner, and waitFor polls the Display for a given screen. The other helpers call menu, key and
 * command handlers directly on the test thread and read private fields by reflection.
 */
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

// Запускает программу один раз, как телефон, и ведёт её экраны для тестов
public class Phone {

    static Displayable first; // Первый экран после запуска

    static synchronized void start() throws Exception {
        // The method is synchronized and checks first for null, so later calls from other tests
        // reuse the same running midlet.
        if (first != null) return;
        // Runs Kreno headless with record stores kept in memory. It loads through the system class
        // loader, so the static AppHolder the tests read is the one the midlet fills.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Kreno"});
        first = waitFor(Displayable.class, null, 10000);
    }

    // Ждёт, пока текущим станет экран данного типа, отличный от old
    static <T> T waitFor(Class<T> type, Displayable old, long millis) throws Exception {
        // Polls every 20 ms until the deadline. AppHolder.midlet stays null until the Kreno
        // constructor has run, and that counts as no screen.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Displayable d = AppHolder.midlet == null ? null : AppHolder.midlet.display.getCurrent();
            if (type.isInstance(d) && d != old) return type.cast(d);
        }
        fail("no " + type.getSimpleName() + " on the screen");
        // fail throws an AssertionError, so this return only satisfies the method's return type.
        return null;
    }

    static void choose(MenuScreen menu, int item) {
        // The selection is set first because MenuScreen decides by getSelectedIndex, not by the
        // command it is passed.
        menu.setSelectedIndex(item, true);
        menu.commandAction(List.SELECT_COMMAND, menu);
    }

    // Открывает новую игру из меню
    static TicTacToeCanvas openGame() throws Exception {
        start();
        // The current screen is recorded so that a canvas left over from an earlier test is not
        // taken for the new one.
        Displayable old = AppHolder.midlet.display.getCurrent();
        choose(AppHolder.midlet.menuScreen, 0);
        return waitFor(TicTacToeCanvas.class, old, 5000);
    }

    static void press(TicTacToeCanvas canvas, int gameAction, int times) {
        // Game actions are turned into this canvas's own key codes, so the tests do not depend on
        // the device's key layout.
        pressKey(canvas, canvas.getKeyCode(gameAction), times);
    }

    static void pressKey(TicTacToeCanvas canvas, int keyCode, int times) {
        for (int i = 0; i < times; i++) canvas.keyPressed(keyCode);
    }

    /**
     * Takes the Command from a field declared on the screen's own class and passes it to that
     * screen's listener.
     */
    static void command(Displayable screen, String name) throws Exception {
        ((CommandListener) screen).commandAction((Command) get(screen, name), screen);
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static int[][] board(TicTacToeCanvas canvas) throws Exception {
        return (int[][]) get(canvas, "board");
    }

    static int count(int[][] board, int mark) {
        int n = 0;
        for (int[] column : board) for (int cell : column) if (cell == mark) n++;
        return n;
    }
}
