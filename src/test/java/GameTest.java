/*
 * Tests start-up, the menu and play on the canvas. Each game is opened through Phone on the one
 * emulator run, driven with key presses, and checked through the board array and the private
 * cursor fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// Запуск, меню и ход игры на холсте
public class GameTest {

    @Test
    public void programStartsOnTheMenu() throws Exception {
        Phone.start();
        // Phone.first is the screen seen right after the single launch, so this holds no matter
        // which test started the emulator.
        assertSame(AppHolder.midlet.menuScreen, Phone.first);
    }

    @Test
    public void fireMarksTheCellAndTheComputerAnswersNextToIt() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        int[][] board = Phone.board(canvas);
        assertEquals(0, Phone.count(board, 1) + Phone.count(board, -1));

        // Three RIGHTs and four DOWNs from (0,0) reach (3,4). The test expects the computer's
        // reply within one cell of it, and the cursor moved onto that reply.
        Phone.press(canvas, Canvas.RIGHT, 3);
        Phone.press(canvas, Canvas.DOWN, 4);
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(1, board[3][4]);
        assertEquals(1, Phone.count(board, -1));
        int x = (Integer) Phone.get(canvas, "cursorX"), y = (Integer) Phone.get(canvas, "cursorY");
        assertEquals(-1, board[x][y]);
        assertTrue(Math.abs(x - 3) <= 1 && Math.abs(y - 4) <= 1);

        // FIRE на занятой клетке ничего не меняет
        String before = Arrays.deepToString(board);
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(before, Arrays.deepToString(board));
    }

    @Test
    public void arrowKeysMoveTheCursorAndStopAtTheEdges() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        // UP and LEFT at (0,0) leave the cursor there, and twelve RIGHTs and DOWNs stop at (9,9).
        // So the cursor runs from 0 to 9 on both axes.
        Phone.press(canvas, Canvas.UP, 1);
        Phone.press(canvas, Canvas.LEFT, 1);
        assertCursor(canvas, 0, 0);
        Phone.press(canvas, Canvas.RIGHT, 2);
        Phone.press(canvas, Canvas.DOWN, 1);
        assertCursor(canvas, 2, 1);
        Phone.press(canvas, Canvas.RIGHT, 12);
        Phone.press(canvas, Canvas.DOWN, 12);
        assertCursor(canvas, 9, 9);
        Phone.press(canvas, Canvas.LEFT, 1);
        Phone.press(canvas, Canvas.UP, 1);
        assertCursor(canvas, 8, 8);
    }

    @Test
    public void startCommandClearsAGameUnderWay() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        // A cross at (5,0) and the computer's reply go down first, so the reset has marks to
        // clear. The FIRE afterwards at (0,0) shows that play resumes.
        Phone.press(canvas, Canvas.RIGHT, 5);
        Phone.press(canvas, Canvas.FIRE, 1);
        Phone.command(canvas, "startCommand");
        assertEquals(0, Phone.count(Phone.board(canvas), 1) + Phone.count(Phone.board(canvas), -1));
        assertCursor(canvas, 0, 0);
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(1, Phone.board(canvas)[0][0]);
    }

    @Test
    public void exitCommandBringsTheMenuBack() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        Phone.command(canvas, "exitCommand");
        // The menu is awaited for up to five seconds rather than read at once, since a
        // Display.setCurrent change may take effect later.
        assertSame(AppHolder.midlet.menuScreen, Phone.waitFor(MenuScreen.class, canvas, 5000));
    }

    /**
     * The cursor fields come back boxed, so the expected ints are compared as Integer objects.
     */
    static void assertCursor(TicTacToeCanvas canvas, int x, int y) throws Exception {
        assertEquals(x, Phone.get(canvas, "cursorX"));
        assertEquals(y, Phone.get(canvas, "cursorY"));
    }
}
