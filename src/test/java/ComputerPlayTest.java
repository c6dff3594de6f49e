/*
 * Tests the computer's side on the shared emulator. Each test opens a new game, writes marks
 * straight into the canvas board array (1 for the player, -1 for the computer, 0 for empty) and
 * sends keys through Phone. It reads private fields such as gameState and cursorX by reflection.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// Ход компьютера, конец игры и клавиши 2, 4, 6, 8
public class ComputerPlayTest {

    @Test
    public void computerCompletesFiveAndInputIsIgnoredAfterIt() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        int[][] board = Phone.board(canvas);
        // Four computer marks sit at x=2..5 on row 7. The player's FIRE lands on the start cell
        // (0,0), and the computer must then fill (1,7) or (6,7), so the test expects gameState 2
        // and exactly five -1 cells.
        for (int x = 2; x < 6; x++) board[x][7] = -1;
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(2, Phone.get(canvas, "gameState"));
        assertEquals(5, Phone.count(board, -1));

        // Once the game has ended, a LEFT and a FIRE must change neither the cursor nor any cell.
        String before = Arrays.deepToString(board);
        Object cursorX = Phone.get(canvas, "cursorX");
        Phone.press(canvas, Canvas.LEFT, 1);
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(cursorX, Phone.get(canvas, "cursorX"));
        assertEquals(before, Arrays.deepToString(board));
    }

    @Test
    public void crowdedBoardWithNoRoomForFiveEndsInADraw() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        int[][] board = Phone.board(canvas);
        // Крестик в каждой пятёрке клеток любой линии; пусто - 20 клеток
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                // r = (x + 2y) mod 5 steps by 1 along a row, by 2 down a column, and by 3 or 4
                // along the diagonals. So any five cells in a line hold every residue. r 0 gives a
                // cross, r 2 an empty cell and the other three a nought, which makes 20, 20 and 60
                // cells.
                int r = (x + 2 * y) % 5;
                board[x][y] = r == 0 ? 1 : r == 2 ? 0 : -1;
            }
        }
        // Two RIGHTs from (0,0) reach (2,0), where r = 2, an empty cell. After the cross and one
        // computer reply there are 61 noughts and 18 empty cells, and the test expects gameState
        // 3.
        Phone.press(canvas, Canvas.RIGHT, 2);
        Phone.press(canvas, Canvas.FIRE, 1);
        assertEquals(1, board[2][0]);
        assertEquals(61, Phone.count(board, -1));
        assertEquals(3, Phone.get(canvas, "gameState"));
    }

    @Test
    public void numberKeysMoveTheCursorAsOnTheKeypad() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        // KEY_NUM2 is up, 4 is left, 6 is right and 8 is down. From (0,0) the first two presses
        // stay clamped at 0. Then 6 three times and 8 twice give (3,2), and twelve presses of each
        // key end at 9.
        Phone.pressKey(canvas, Canvas.KEY_NUM2, 1);
        Phone.pressKey(canvas, Canvas.KEY_NUM4, 1);
        GameTest.assertCursor(canvas, 0, 0);
        Phone.pressKey(canvas, Canvas.KEY_NUM6, 3);
        Phone.pressKey(canvas, Canvas.KEY_NUM8, 2);
        GameTest.assertCursor(canvas, 3, 2);
        Phone.pressKey(canvas, Canvas.KEY_NUM2, 1);
        Phone.pressKey(canvas, Canvas.KEY_NUM4, 1);
        GameTest.assertCursor(canvas, 2, 1);
        Phone.pressKey(canvas, Canvas.KEY_NUM6, 12);
        Phone.pressKey(canvas, Canvas.KEY_NUM8, 12);
        GameTest.assertCursor(canvas, 9, 9);
    }

    @Test
    public void scoringRules() throws Exception {
        TicTacToeCanvas canvas = Phone.openGame();
        int[][] board = Phone.board(canvas);
        int[][] scores = new int[10][10];
        // On an empty board the test expects fillScores to return -1. In each case below, the
        // returned value equals the score written at the decisive cell.
        assertEquals(-1, canvas.fillScores(scores, 1));

        // 2 + 1 + 2: ход в середину даёт пять
        board[0][0] = board[1][0] = board[3][0] = board[4][0] = 1;
        assertEquals(canvas.winScore, canvas.fillScores(scores, 1));
        assertEquals(canvas.winScore, scores[2][0]);

        // Открытая четвёрка
        canvas.resetGame();
        // This is an open three at x=3..5 on row 5. A cross at (2,5) makes a four whose ends,
        // (1,5) and (6,5), are both empty.
        board[3][5] = board[4][5] = board[5][5] = 1;
        assertEquals(canvas.doubleThreatScore, canvas.fillScores(scores, 1));
        assertEquals(canvas.doubleThreatScore, scores[2][5]);

        // Четвёрка, закрытая с одной стороны, и открытая тройка
        canvas.resetGame();
        // Row 4 holds a nought at x=0 and crosses at x=1..3, and column 4 has crosses at y=5 and
        // 6. A cross at (4,4) makes a four blocked on the left and an open three down the column
        // at once.
        board[0][4] = -1;
        board[1][4] = board[2][4] = board[3][4] = 1;
        board[4][5] = board[4][6] = 1;
        assertEquals(canvas.forkScore, canvas.fillScores(scores, 1));
        assertEquals(canvas.forkScore, scores[4][4]);
    }
}
