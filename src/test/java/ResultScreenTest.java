/*
 * Plays a winning move on a prepared board, then follows the result screen back to the menu and
 * into a new game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

// После победы игрока - экран результата и возврат в меню
public class ResultScreenTest {

    @Test
    public void winShowsTheMinutesAndLeadsBackToTheMenu() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        int[][] board = Phone.board(canvas);
        // Crosses sit at x=0..3 on row 5. Moving the cursor to (4,5) and pressing FIRE completes
        // five, so gameState is expected to be 1.
        for (int x = 0; x < 4; x++) board[x][5] = 1;
        Phone.press(canvas, Canvas.RIGHT, 4);
        Phone.press(canvas, Canvas.DOWN, 5);
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(1, Phone.get(canvas, "gameState"));

        // The result screen is awaited for up to ten seconds rather than read at once.
        ResultScreen result = Phone.waitFor(ResultScreen.class, null, 10000);
        String text = "";
        // Each append of a String made one StringItem, so joining their texts rebuilds both lines
        // of the form.
        for (int i = 0; i < result.size(); i++) text += ((StringItem) result.get(i)).getText();
        assertEquals("Vy vyigrali\nVremya:1 min", text);

        Phone.command(result, "exitCommand");
        assertSame(AppHolder.midlet.menuScreen, Phone.waitFor(MenuScreen.class, result, 5000));
        // A fresh game opened afterwards is expected to start with gameState 0.
        assertEquals(0, Phone.get(Phone.openGame(), "gameState"));
    }
}
