import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TicTacToeCanvas extends Canvas implements CommandListener, Runnable {
    
    private String winText= "Vy vyigrali";
    private String loseText="Vy proigrali";
    private String drawText="Nich'ya";
    private String gameOverText="Konec igry";
    private Command exitCommand;
    private Command startCommand;
    
    private Kreno midlet;
    private MenuScreen menuScreen;

    // Параметры размера экрана
    private int screenWidth, screenHeight;
    private int cellSize;
    private boolean layoutPending = true;
    private int boardX = 2;
    private int boardY = 5;
    
    private final int gridSize = 10; // Размер игрового поля
    private int cursorX = 0, cursorY = 0; // Курсор
    
    /**
     * Indexed board[x][y], x the column and y the row as drawn.
     */
    private int[][] board = new int[gridSize][gridSize];  
    

    private int[][] playerScores = new int[gridSize][gridSize]; //значение функции игрока
    private int[][] computerScores = new int[gridSize][gridSize]; //значение функции компьютера
    private int[] candidateXs = new int[gridSize * gridSize], candidateYs = new int[gridSize * gridSize];// наиболее надежданые локации
    private int[] lineCounts = new int[5];// длина свободной линии для 4 направлений
    private int[] lineValues = new int[5];// вес для 4 направлений 
    /**
     * Index 0 is unused; indexes 1..4 weight a cell by its distance from the candidate.
     */
    private int[] cellWeights = new int[] { 0, 20, 17, 15, 14, 10 };// веса клеток по расстоянию, [5] - штраф за закрытый край
    private int candidateCount = 0;
        
    int lastX = 0, lastY = 0;// наше посл место

    /**
     * Bound for scoring and win checks; the arrays are sized by gridSize, so it must not exceed
     * it.
     */
    int boardLimit = gridSize;
    /**
     * The marks must be negatives of each other: the scoring scans treat -mark as the opponent.
     * Board cells hold 0, playerMark or computerMark.
     */
    int playerMark = 1;// наш знак
    int computerMark = -1;// знак компьютера
    boolean moveInProgress = false;// идёт ход
    // базовьый выигр
    int winScore = 9999999;// выигрышн. щначение поля
    int doubleThreatScore = 8888888;// двойная опасность
    int forkScore = 7777777;// fork
    boolean locked = false;//заморозка доски
    boolean gameOver = true;
    int bestX, bestY;
    boolean drawPossible = false;// ничья

    /**
     * 0 means no result yet.
     */
    private int gameState = 0; // 1 - победа, 2 - проигрыш, 3 - ничья
    
    private Image crossImage;
    private Image noughtImage;
    
    /**
     * Row 0 holds x and row 1 holds y of the cells in a run; -1 marks an unused slot. Ten slots
     * fit the longest run on a 10-wide board.
     */
    private int[][] lineCells = new int[2][gridSize]; // Массив координат серии знаков
    private int lineDirection = -1; // Направление серии
    
    private Font font;

    private int elapsedMillis = 0; // Прошедшее время, мс
    private int minutes=0;
    private int tickCount =0;
    private boolean running = true;

    public TicTacToeCanvas(Kreno kreno, MenuScreen menu) {
        
        exitCommand = new Command("Vykhod", Command.EXIT, 1);
        addCommand(exitCommand);
        startCommand = new Command("Nachat'", Command.HELP, 1);
        addCommand(startCommand);
        setCommandListener(this);
        
        midlet = kreno;
        this.menuScreen = menu;
        
        // Загружаем изображения знаков
        try {
            crossImage = Image.createImage("/krest.png");
            noughtImage = Image.createImage("/nol.png");
        } catch (IOException e) {}
        
        // The timer thread starts with the canvas, before any game is started.
        new Thread(this).start();
    }
    
    protected void paint(Graphics g) {
        // Вычисляем размер ячейки и смещение для центровки доски
        if (layoutPending) {
            screenWidth = getWidth();
            screenHeight = getHeight();
            // Computed once, on the first paint. Example: on 240x320, cellSize = min(24, 32) = 24,
            // boardX = 0, boardY = 40.
            cellSize = Math.min(screenWidth / gridSize, screenHeight / gridSize);
 
            boardX = (screenWidth - cellSize * gridSize) / 2;
            boardY = (screenHeight - cellSize * gridSize) / 2;
            
            layoutPending = false;
        }
        
        // Очищаем фон
        g.setColor(255);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Рисуем сетку
        drawGrid(g);
        
    // Рисуем курсор
    g.setColor(0x22880D); // Цвет курсора
    g.drawRect(boardX + cursorX * cellSize, boardY + cursorY * cellSize, cellSize, cellSize);
    g.drawRect(boardX + cursorX * cellSize - 1, boardY + cursorY * cellSize - 1, cellSize + 2, cellSize + 2); // Утолщение курсора
        
        // Рисуем крестики и нолики
        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                if (board[x][y] == playerMark) {
                    drawCross(g, x, y); // Рисуем крестик
                } else if (board[x][y] == computerMark) {
                    drawNought(g, x, y); // Рисуем нолик
                }
            }
        }
        
        // Если есть серия, рисуем линию
        if(gameState > 0 && gameState<3) {
        int startX = 100;
        int endX = -2;
        int startY = 100;
        int endY = -1;
        for (int i = 0; i < lineCells[0].length; i++) {
            if(lineCells[0][i]>=0 && lineCells[1][i]>=0){
                    if (lineCells[0][i]>endX) endX=lineCells[0][i];
                    if (lineCells[1][i]>endY) endY=lineCells[1][i];
                    if (lineCells[0][i]<startX) startX=lineCells[0][i];
                    if (lineCells[1][i]<startY) startY=lineCells[1][i];}
        }
        if(gameState==1) {g.setColor(0xff0000);}else g.setColor(0x0000ff);
            // Direction 0 keeps x fixed, 1 keeps y fixed, 2 is the main diagonal; any other value,
            // 3 from the anti-diagonal, draws from the top-right corner of the box to the
            // bottom-left.
            if((lineDirection>=0) && (lineDirection<3)) {
            if(lineDirection==0) {
        // Вертикальная серия
        g.drawLine(boardX + cellSize/2 + startX * cellSize, 
        boardY + startY * cellSize, 
        boardX + cellSize/2 + endX * cellSize, 
        boardY + endY * cellSize + cellSize);  // Сдвигаем конец линии на cellSize по оси Y для вертикальной серии.  // Сдвигаем на пол-ячейки по оси X (добавляем cellSize / 2), чтобы линия шла через центр ячеек.
            }
        else if(lineDirection==1) {
        // Горизонтальная серия
        g.drawLine(boardX + startX * cellSize, 
        boardY + cellSize/2 + startY * cellSize, 
        boardX + endX * cellSize + cellSize, 
        boardY + cellSize/2 + endY * cellSize);  // Сдвигаем конец линии на cellSize по оси X для горизонтальной серии.  // Сдвигаем на пол-ячейки по оси Y (добавляем cellSize / 2), чтобы линия шла через центр ячеек.
            }
        else if(lineDirection==2) {
        // Диагональная серия
        g.drawLine(boardX + startX * cellSize, 
        boardY + startY * cellSize, 
        boardX + cellSize + endX * cellSize, 
        boardY + endY * cellSize + cellSize);  // Диагональная линия с сдвигом по осям X и Y                
                }
            }
            else {
            // Диагональная серия антидиагональ
            g.drawLine(boardX + endX * cellSize + cellSize, 
            boardY + startY * cellSize, // Начальная точка по Y
            boardX + startX * cellSize, 
            boardY + endY * cellSize + cellSize); // Конечная точка с сдвигом на целую ячейку
        }
        }
        
        if(gameState == 1) {
        // Если победа, выводим текст
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
                
        g.drawString(winText, (screenWidth - font.stringWidth(winText)) / 2,
        (screenHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }      
        else if(gameState == 2) {
        // Если проигрыш, выводим текст
        g.setColor(0x0B771D);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);

        g.drawString(loseText, (screenWidth - font.stringWidth(loseText)) / 2,
        (screenHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);    
            
        // Rounds to the nearest minute, halves up, and shows at least 1. Example: 89 s gives 1, 90
        // s gives 2, 20 s gives 1.
        int seconds = elapsedMillis / 1000;
        int minutes;
            if(seconds%60 >=30){
            minutes = seconds/60 + 1;
            }
            else minutes = seconds/60;
            if(minutes==0){minutes++;}
        String timeText = "Vremya:" + minutes + " min";
        g.drawString(timeText, (screenWidth - font.stringWidth(timeText)) / 2,
        (screenHeight - font.getHeight()) / 2 + font.getHeight()+5, Graphics.TOP | Graphics.LEFT);  
        }
        else if(gameState == 3) {
        // Если ничья то выводим текст
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);

        g.drawString(drawText, (screenWidth - font.stringWidth(drawText)) / 2,
        (screenHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);       
        }
    }   
    
    // Метод для рисования крестика
    private void drawCross(Graphics g, int x, int y) {
    // Offset by one pixel so the image starts inside the grid lines.
    g.drawImage(crossImage, boardX + x * cellSize + 1, boardY + y * cellSize + 1, Graphics.TOP | Graphics.LEFT);
    }

    // Метод для рисования нолика
    private void drawNought(Graphics g, int x, int y) {
    g.drawImage(noughtImage, boardX + x * cellSize + 1, boardY + y * cellSize + 1, Graphics.TOP | Graphics.LEFT);
    }

    
    // Метод для рисования сетки
    private void drawGrid(Graphics g) {
        // Заполняем область сетки коричневым цветом
        g.setColor(0xFDDB99); // Коричневый цвет
        g.fillRect(boardX, boardY, gridSize * cellSize, gridSize * cellSize);

        // Рисуем линии сетки чёрным цветом
        g.setColor(0, 0, 0); // Чёрный цвет для линий
        // gridSize + 1 lines bound gridSize cells on each axis.
        for (int i = 0; i <= gridSize; i++) {
            g.drawLine(boardX + i * cellSize, boardY, boardX + i * cellSize, boardY + gridSize * cellSize);
            g.drawLine(boardX, boardY + i * cellSize, boardX + gridSize * cellSize, boardY + i * cellSize);
        }
    }


    public void keyPressed(int keyCode) {
        // Если игра завершена, ничего не делаем
        if (moveInProgress || gameOver) return;
        
        switch (getGameAction(keyCode)) {
            case UP:
                if (cursorY > 0) cursorY--;
                repaint();
                break;
            case DOWN:
                if (cursorY < gridSize - 1) cursorY++;
                repaint();
                break;
            case LEFT:
                if (cursorX > 0) cursorX--;
                repaint();
                break;
            case RIGHT:
                if (cursorX < gridSize - 1) cursorX++;
                repaint();
                break;
            case FIRE:
                placeMark(cursorX, cursorY);
                break;
            // Game action 0 means the key has no game action; number keys then move the cursor
            // directly.
            case 0:
            switch (keyCode){
            case Canvas.KEY_NUM8:
                if (cursorY < gridSize - 1) cursorY++;
                repaint(); // Перерисовываем
                break;
            case Canvas.KEY_NUM4:
                if (cursorX > 0) cursorX--;
                repaint(); // Перерисовываем
                break;
            case Canvas.KEY_NUM2: 
                if (cursorY > 0) cursorY--;
                repaint(); // Перерисовываем
                break;
            case Canvas.KEY_NUM6: 
                if (cursorX < gridSize - 1) cursorX++;
                repaint(); // Перерисовываем
                break;    
            }           
        }        
    }

    
    // Метод для размещения знака (крестика или нолика)
    private void placeMark(int x, int y) {
        // Если ход уже выполнен или игра заблокирована, ничего не делаем
        if (moveInProgress || locked) return;

        // Если клетка не пустая, ничего не делаем
        if (board[x][y] != 0) return;

        // Размещаем знак игрока (крестик)
        board[x][y] = playerMark;
        moveInProgress = true;

        // Записываем координаты последнего хода
        lastX = x;
        lastY = y;

        // Проверяем, не победил ли игрок
        int playerScore = scoreLine(x, y, playerMark);
        // Only five or more counts as a win here; threat scores for the player are not acted on.
        if (playerScore == winScore) {
            gameOver = true;
            showWinScreen(); // Игрок победил
        } else {
            // Если победы нет, делаем ход компьютера
            makeComputerMove(lastX, lastY);
        }
    }

    // Метод для хода компьютера
    public void makeComputerMove(int lastX, int lastY) {
        // Выбираем лучший ход
        chooseBestMove(); // Метод для выбора хода компьютера
        board[bestX][bestY] = computerMark; // Размещаем нолик

        // Обновляем курсор на позицию после хода компьютера
        cursorX = bestX;
        cursorY = bestY;

        // Проверяем, есть ли победа для компьютера
        int computerScore = scoreLine(bestX, bestY, computerMark);
        if (computerScore == winScore) {
            gameOver = true;
            showLoseScreen(); // Компьютер победил
        } else if (drawPossible) {
            gameOver = true;
            showDrawScreen(); // Ничья
        } else {
            // moveInProgress stays true when the game ends, so input stays ignored until
            // resetGame.
            moveInProgress = false; // Ход компьютера завершен
        }

        repaint(); // Перерисовываем доску
    }

    // Метод для выбора лучшего хода компьютера
    private void chooseBestMove() {
        int bestPlayerScore = fillScores(playerScores, playerMark); // Обновляем полезность для пользователя
        int bestComputerScore = fillScores(computerScores, computerMark); // Обновляем полезность для компьютера

        if (bestComputerScore >= bestPlayerScore) {
            int bestMoveScore = -1;
            for (int x = 0; x < boardLimit; x++) {
                for (int y = 0; y < boardLimit; y++) {
                    if (computerScores[x][y] == bestComputerScore) {
                        // Находим ход, который максимально помешает пользователю
                        if (playerScores[x][y] > bestMoveScore) {
                            bestMoveScore = playerScores[x][y];
                            // A strictly better tie-break score discards the candidates gathered
                            // so far.
                            candidateCount = 0;
                        }
                        if (playerScores[x][y] == bestMoveScore) {
                            candidateXs[candidateCount] = x;
                            candidateYs[candidateCount] = y;
                            candidateCount++;
                        }
                    }
                }
            }
        } else {
            int bestMoveScore = -1;
            for (int x = 0; x < boardLimit; x++) {
                for (int y = 0; y < boardLimit; y++) {
                    if (playerScores[x][y] == bestPlayerScore) {
                        // Находим ход, который наиболее помещает пользователю
                        if (computerScores[x][y] > bestMoveScore) {
                            bestMoveScore = computerScores[x][y];
                            candidateCount = 0;
                        }
                        if (computerScores[x][y] == bestMoveScore) {
                            candidateXs[candidateCount] = x;
                            candidateYs[candidateCount] = y;
                            candidateCount++;
                        }
                    }
                }
            }
        }

        // Выбираем случайный ход из подходящих
        int randomMove = randomInt(100) * candidateCount / 100;
        bestX = candidateXs[randomMove];
        bestY = candidateYs[randomMove];
    }
    
    

    /**
     * Rates a move of mark at (x,y) as if that cell already held mark, without reading
     * board[x][y], so it serves both a placed stone and an empty candidate. Only contiguous runs
     * count, checked vertical, horizontal, main diagonal, then anti-diagonal. Returns winScore for
     * five or more, doubleThreatScore for a four with both ends empty, forkScore for two or more
     * threats, else -1.
     */
    private int scoreLine(int x, int y, int mark) {
        int localScore = 0;
        boolean openFour = false;
        int count = 1, xStart = 1, xDelta = 1, yStart = 1, yDelta = 1;
        int xEnd, yEnd;

        // Обнуляем массив для хранения координат
        for (int i = 0; i < lineCells[0].length; i++) {
            lineCells[0][i] = -1;
            lineCells[1][i] = -1;
        }
        lineCells[0][0] = x;
        lineCells[1][0] = y;

        boolean xOpenStart, xOpenEnd, yOpenStart, yOpenEnd;

        // Проверка серии по вертикали
        while ((y + xDelta) < boardLimit && board[x][y + xDelta] == mark) {
            count++;
            xDelta++;
            lineCells[0][count - 1] = x;          // X остаётся прежним
            lineCells[1][count - 1] = y + xDelta - 1; // Y увеличивается
            lineDirection = 0;
        }
        xEnd = xDelta;
        xDelta = 1; // Сброс

        while ((y - xDelta) >= 0 && board[x][y - xDelta] == mark) {
            count++;
            xDelta++;
            lineCells[0][count - 1] = x;          // X остаётся прежним
            lineCells[1][count - 1] = y - xDelta + 1; // Y уменьшается
            lineDirection = 0;
        }
        xStart = xDelta;

        // The win check runs only after both sides are scanned, so a stone joining two shorter
        // runs, for example 2 + 1 + 2, counts as five.
        if (count > 4) {
            return winScore;
        }

        // Открытость краёв серии
        xOpenEnd = (y + xEnd) < boardLimit && board[x][y + xEnd] == 0;
        xOpenStart = (y - xStart) >= 0 && board[x][y - xStart] == 0;

        // Threat rule per direction: a four with at least one empty end adds one, and a three with
        // both ends empty adds one. A four with both ends empty also sets openFour, which outranks
        // the fork count.
        if (count == 4 && (xOpenEnd || xOpenStart)) localScore++;
        if (xOpenEnd && xOpenStart) {
            if (count == 4) openFour = true;
            if (count == 3) localScore++;
        }

        // Горизонтальная проверка
        count = 1;
        yDelta = 1; // Сброс
        // Index 0 keeps the origin cell; only the slots after it are cleared for the new
        // direction.
        for (int i = 1; i < lineCells[0].length; i++) {
            lineCells[0][i] = -1;
            lineCells[1][i] = -1;
        }

        while ((x + yDelta) < boardLimit && board[x + yDelta][y] == mark) {
            count++;
            yDelta++;
            lineCells[0][count - 1] = x + yDelta - 1; // X увеличивается
            lineCells[1][count - 1] = y;              // Y остаётся прежним
            lineDirection = 1;
        }
        yEnd = yDelta;
        yDelta = 1; // Сброс

        while ((x - yDelta) >= 0 && board[x - yDelta][y] == mark) {
            count++;
            yDelta++;
            lineCells[0][count - 1] = x - yDelta + 1; // X уменьшается
            lineCells[1][count - 1] = y;              // Y остаётся прежним
            lineDirection = 1;
        }
        yStart = yDelta;

        if (count > 4) {
            return winScore;
        }

        yOpenEnd = (x + yEnd) < boardLimit && board[x + yEnd][y] == 0;
        yOpenStart = (x - yStart) >= 0 && board[x - yStart][y] == 0;

        if (count == 4 && (yOpenEnd || yOpenStart)) localScore++;
        if (yOpenEnd && yOpenStart) {
            if (count == 4) openFour = true;
            if (count == 3) localScore++;
        }

        // Диагональ 1 (\)
        count = 1;
        xDelta = 1;
        for (int i = 1; i < lineCells[0].length; i++) {
            lineCells[0][i] = -1;
            lineCells[1][i] = -1;
        }
        while ((x + xDelta) < boardLimit && (y + xDelta) < boardLimit && board[x + xDelta][y + xDelta] == mark) {
            count++;
            xDelta++;
            lineCells[0][count - 1] = x + xDelta - 1; // X увеличивается
            lineCells[1][count - 1] = y + xDelta - 1; // Y увеличивается
            lineDirection = 2;
        }
        xEnd = xDelta;
        xDelta = 1; // Сброс

        while ((x - xDelta) >= 0 && (y - xDelta) >= 0 && board[x - xDelta][y - xDelta] == mark) {
            count++;
            xDelta++;
            lineCells[0][count - 1] = x - xDelta + 1; // X уменьшается
            lineCells[1][count - 1] = y - xDelta + 1; // Y уменьшается
            lineDirection = 2;
        }
        xStart = xDelta;

        if (count > 4) {
            return winScore;
        }

        xOpenEnd = (x + xEnd) < boardLimit && (y + xEnd) < boardLimit && board[x + xEnd][y + xEnd] == 0;
        xOpenStart = (x - xStart) >= 0 && (y - xStart) >= 0 && board[x - xStart][y - xStart] == 0;

        if (count == 4 && (xOpenEnd || xOpenStart)) localScore++;
        if (xOpenEnd && xOpenStart) {
            if (count == 4) openFour = true;
            if (count == 3) localScore++;
        }

        // Диагональ 2 (/)
        count = 1;
        yDelta = 1;
        for (int i = 1; i < lineCells[0].length; i++) {
            lineCells[0][i] = -1;
            lineCells[1][i] = -1;
        }
        while ((x + yDelta) < boardLimit && (y - yDelta) >= 0 && board[x + yDelta][y - yDelta] == mark) {
            count++;
            yDelta++;
            lineCells[0][count - 1] = x + yDelta - 1; // X увеличивается
            lineCells[1][count - 1] = y - yDelta + 1; // Y уменьшается
            lineDirection = 3;
        }
        yEnd = yDelta;
        yDelta = 1; // Сброс

        while ((x - yDelta) >= 0 && (y + yDelta) < boardLimit && board[x - yDelta][y + yDelta] == mark) {
            count++;
            yDelta++;
            lineCells[0][count - 1] = x - yDelta + 1; // X уменьшается
            lineCells[1][count - 1] = y + yDelta - 1; // Y увеличивается
            lineDirection = 3;
        }
        yStart = yDelta;

        if (count > 4) {
            return winScore;
        }

        yOpenEnd = (x + yEnd) < boardLimit && (y - yEnd) >= 0 && board[x + yEnd][y - yEnd] == 0;
        yOpenStart = (x - yStart) >= 0 && (y + yStart) < boardLimit && board[x - yStart][y + yStart] == 0;

        if (count == 4 && (yOpenEnd || yOpenStart)) localScore++;
        if (yOpenEnd && yOpenStart) {
            if (count == 4) openFour = true;
            if (count == 3) localScore++;
        }

        if (openFour) {
            return doubleThreatScore;
        }
        // Example: a four blocked on one side plus an open three in another direction give
        // localScore 2, and so forkScore.
        if (localScore >= 2) {
            return forkScore;
        }
        return -1;
    }

    
    /**
     * Fills scores for every cell and returns the largest. Occupied cells and cells with no mark
     * among their eight neighbours get -1, so on an empty board the result is -1. Threat cells
     * take scoreLine's value; all others get a weighted score far below forkScore. drawPossible is
     * reset to true here and cleared when any weighted cell still has room for five, so after two
     * calls only the second call's verdict remains.
     */
    public int fillScores(int[][] scores, int mark) {
        int best = -1; // Инициализация для хранения наибольшей полезности
        drawPossible = true; // Предположение о том, что ничья возможна

        // Проходим по всем клеткам игрового поля
        for (int x = 0; x < boardLimit; x++) {
            for (int y = 0; y < boardLimit; y++) {
                // Если клетка не пустая, её можно пропустить
                if (board[x][y] != 0) {
                    scores[x][y] = -1;
                    continue;
                }

                // Если рядом с текущей клеткой нет существующих меток (крестиков/ноликов), её тоже можно пропустить
                if (hasAdjacentMark(x, y) == 0) {
                    scores[x][y] = -1;
                    continue;
                }

                // Проверяем, даёт ли ход в эту клетку победу или угрозу
                int lineScore = scoreLine(x, y, mark); // Проверяем четыре типа линий

                // Only values above zero are threats; scoreLine's -1 falls through to the
                // weighting.
                if (lineScore > 0) {
                    // Если победа или угроза, сохраняем оценку без обработки
                    scores[x][y] = lineScore;
                } else {
                    // Иначе оцениваем клетку по весам соседних клеток в четырёх направлениях
                     
                    // Ограничиваем диапазон проверки рядом (в пределах 5 клеток)
                    int scanXLeft = x - 4, scanXRight = x + 5;
                    int scanYUp = y - 4, scanYDown = y + 5;
        
                    if (scanXLeft < 0) scanXLeft = 0;
                    if (scanXRight > boardLimit) scanXRight = boardLimit;
                    if (scanYUp < 0) scanYUp = 0;
                    if (scanYDown > boardLimit) scanYDown = boardLimit;

                    // Веса линий по четырём направлениям и шаг от текущей клетки
                    int xDelta = 1;
                    int weightVertical = 0, weightHorizontal = 0, weightDiag = 0, weightAntiDiag = 0;

                    // Проверка по вертикали (вниз и вверх)
                    lineCounts[1] = 1; // Добавляем текущую клетку

                    // Идём вниз, пока не встретим знак противника
                    while ((y + xDelta) < scanYDown && board[x][y + xDelta] != -mark) {
                        lineCounts[1]++; // Увеличиваем длину линии
                        weightVertical += cellWeights[xDelta] * board[x][y + xDelta]; // Увеличиваем вес
                        xDelta++; // Смещаемся к следующей клетке
                    }

                    // Если линия упёрлась в край поля или в знак противника, а перед ним наш знак, уменьшаем вес
                    if ((y + xDelta) >= boardLimit || board[x][y + xDelta] == -mark) {
                        if (board[x][y + xDelta - 1] == mark) {
                            weightVertical -= cellWeights[5] * mark;
                        }
                    }

                    // Проверка в направлении вверх
                    xDelta= 1;
                    while ((y - xDelta) >= scanYUp && board[x][y - xDelta] != -mark) {
                        lineCounts[1]++; // Увеличиваем длину линии
                        weightVertical += cellWeights[xDelta] * board[x][y - xDelta]; // Увеличиваем вес
                        xDelta++; // Смещаемся к следующей клетке
                    }

                    // Если линия упёрлась в край поля или в знак противника, а перед ним наш знак, уменьшаем вес
                    if ((y - xDelta) < 0 || board[x][y - xDelta] == -mark) {
                        if (board[x][y - xDelta + 1] == mark) {
                            weightVertical -= cellWeights[5] * mark;
                        }
                    }

                    // Если в линии хватает места для пяти знаков, ничьей ещё нет
                    if (lineCounts[1] > 4) {
                        drawPossible = false;
                    }

                    // Аналогичные проверки по горизонтали и диагоналям
                    lineCounts[2] = 1;
                    int yDelta = 1;
                    while ((x + yDelta) < scanXRight && board[x + yDelta][y] != -mark) {
                        lineCounts[2]++; // Увеличиваем длину линии
                        weightHorizontal += cellWeights[yDelta] * board[x + yDelta][y]; // Увеличиваем вес
                        yDelta++; // Смещаемся к следующей клетке
                    }

                    if ((x + yDelta) >= boardLimit || board[x + yDelta][y] == -mark) {
                        if (board[x + yDelta - 1][y] == mark) {
                            weightHorizontal -= cellWeights[5] * mark;
                        }
                    }

                    yDelta = 1;
                    while ((x - yDelta) >= scanXLeft && board[x - yDelta][y] != -mark) {
                        lineCounts[2]++;
                        weightHorizontal += cellWeights[yDelta] * board[x - yDelta][y];
                        yDelta++;
                    }

                    if ((x - yDelta) < 0 || board[x - yDelta][y] == -mark) {
                        if (board[x - yDelta + 1][y] == mark) {
                            weightHorizontal -= cellWeights[5] * mark;
                        }
                    }

                    if (lineCounts[2] > 4) {
                        drawPossible = false;
                    }

                    // Обрабатываем диагонали (основные и вспомогательные)
                    lineCounts[3] = 1;
                    xDelta = 1;
                    while ((x + xDelta) < scanXRight && (y + xDelta) < scanYDown && board[x + xDelta][y + xDelta] != -mark) {
                        lineCounts[3]++;
                        weightDiag += cellWeights[xDelta] * board[x + xDelta][y + xDelta];
                        xDelta++;
                    }

                    if ((x + xDelta) >= boardLimit || (y + xDelta) >= boardLimit || board[x + xDelta][y + xDelta] == -mark) {
                        if (board[x + xDelta - 1][y + xDelta - 1] == mark) {
                            weightDiag -= cellWeights[5] * mark;
                        }
                    }

                    xDelta = 1;
                    while ((x - xDelta) >= scanXLeft && (y - xDelta) >= scanYUp && board[x - xDelta][y - xDelta] != -mark) {
                        lineCounts[3]++;
                        weightDiag += cellWeights[xDelta] * board[x - xDelta][y - xDelta];
                        xDelta++;
                    }

                    if ((x - xDelta) < 0 || (y - xDelta) < 0 || board[x - xDelta][y - xDelta] == -mark) {
                        if (board[x - xDelta + 1][y - xDelta + 1] == mark) {
                            weightDiag -= cellWeights[5] * mark;
                        }
                    }

                    if (lineCounts[3] > 4) {
                        drawPossible = false;
                    }

                    lineCounts[4] = 1;
                    xDelta = 1;
                    while ((x + xDelta) < scanXRight && (y - xDelta) >= scanYUp && board[x + xDelta][y - xDelta] != -mark) {
                        lineCounts[4]++;
                        weightAntiDiag += cellWeights[xDelta] * board[x + xDelta][y - xDelta];
                        xDelta++;
                    }

                    if ((x + xDelta) >= boardLimit || (y - xDelta) < 0 || board[x + xDelta][y - xDelta] == -mark) {
                        if (board[x + xDelta - 1][y - xDelta + 1] == mark) {
                            weightAntiDiag -= cellWeights[5] * mark;
                        }
                    }

                    xDelta = 1;
                    while ((x - xDelta) >= scanXLeft && (y + xDelta) < scanYDown && board[x - xDelta][y + xDelta] != -mark) {
                        lineCounts[4]++;
                        weightAntiDiag += cellWeights[xDelta] * board[x - xDelta][y + xDelta];
                        xDelta++;
                    }

                    if ((x - xDelta) < 0 || (y + xDelta) >= boardLimit || board[x - xDelta][y + xDelta] == -mark) {
                        if (board[x - xDelta + 1][y + xDelta - 1] == mark) {
                            weightAntiDiag -= cellWeights[5] * mark;
                        }
                    }

                    if (lineCounts[4] > 4) {
                        drawPossible = false;
                    }

                    // Рассчитываем финальную полезность для текущей клетки
                    lineValues[1] = lineCounts[1] > 4 ? weightVertical * weightVertical : 0;
                    lineValues[2] = lineCounts[2] > 4 ? weightHorizontal * weightHorizontal : 0;
                    lineValues[3] = lineCounts[3] > 4 ? weightDiag * weightDiag : 0;
                    lineValues[4] = lineCounts[4] > 4 ? weightAntiDiag * weightAntiDiag : 0;

                    // Находим два лучших значения среди направлений
                    int topValue = 0, secondValue = 0;
                    // With >= an equal value also moves the previous top into secondValue, so two
                    // directions of equal value are summed.
                    for (int k = 1; k < 5; k++) {
                        if (lineValues[k] >= topValue) {
                            secondValue = topValue;
                            topValue = lineValues[k];
                        } else if (lineValues[k] > secondValue) {
                            secondValue = lineValues[k];
                        }
                    }
                    scores[x][y] = topValue + secondValue;
                 }

                // Обновляем максимальный вес полезности
                if (scores[x][y] > best) {
                    best = scores[x][y];
                }
            }
        }
        return best; // Возвращаем максимальный вес
    }

    /**
     * Returns 1 if any of the eight neighbours inside the board is occupied, else 0.
     */
    private int hasAdjacentMark(int x, int y) {
    // Проверяем, есть ли крестик или нолик в 8 соседних клетках
    if (y > 0 && board[x][y - 1] != 0) return 1; // Сверху
    if ((y + 1) < boardLimit && board[x][y + 1] != 0) return 1; // Снизу
    if (x > 0) { // Слева
        if (board[x - 1][y] != 0) return 1;
        if (y > 0 && board[x - 1][y - 1] != 0) return 1; // Сверху-слева
        if ((y + 1) < boardLimit && board[x - 1][y + 1] != 0) return 1; // Снизу-слева
    }
    if ((x + 1) < boardLimit) { // Справа
        if (board[x + 1][y] != 0) return 1;
        if (y > 0 && board[x + 1][y - 1] != 0) return 1; // Сверху-справа
        if ((y + 1) < boardLimit && board[x + 1][y + 1] != 0) return 1; // Снизу-справа
    }
    return 0; // Если нет смежных крестиков/ноликов
}
    
    
    // Метод для отображения экрана победы
    public void showWinScreen() {
        gameState = 1; // Игрок победил
        repaint(); // Перерисовываем экран
    }

    // Метод для отображения экрана проигрыша
    public void showLoseScreen() {
        gameState = 2; // Компьютер победил
        repaint(); 
    }
    // Метод для отображения экрана ничьи
    public void showDrawScreen() {
        gameState = 3; // Ничья
        repaint(); 
    }


    
    
    // Метод для обработки команд из меню
    public void commandAction(Command c, Displayable d) {
    if (c == exitCommand) {
        running = false; // Останавливаем таймер: холст больше не показывается
        midlet.display.setCurrent(menuScreen); // Возврат в главное меню
    } 
    else if (c == startCommand) { 
        // Логика начала или перезапуска игры
        resetGame(); 
        }
    }

    /**
     * gameState 0 hides both the result text and the line in paint.
     */
    public void resetGame() {
    elapsedMillis = 0;        // Сброс таймера
    drawPossible = false;     // Сброс состояния, если возникает ничья
    moveInProgress = false;        // Сброс состояния хода
    locked = false;           // Разблокировка доски
    gameOver = false;         // Игра не завершена
    gameState = 0;            // Состояние игры на старте (нет победителя)
    cursorY = 0;              // Перемещение курсора в изначальное положение
    cursorX = 0;

    // Очищаем игровое поле: все ячейки устанавливаются в 0 (пусто)
    for (int x = 0; x < gridSize; x++) {
        for (int y = 0; y < gridSize; y++) {
            board[x][y] = 0;
        }
    }
    repaint(); // Обновляем экран
    }

    // Метод run, где выполняется таймер
    public void run() {
            	// Ticks about every 10 ms. After a player win it waits 500 ticks, about 5 s, then
            	// shows the result and ends the loop. In every other state it adds 10 ms per tick,
            	// counting only sleep time. The exit command also ends the loop.
            	while (running) {
                        if (gameState == 1) {
                	if (tickCount == 500) {
                	// действие после ожидания
                                minutes = elapsedMillis / 1000;
                                    if(minutes%60 >=30){
                                    minutes = minutes/60 + 1;
                                    }
                                    else minutes = minutes/60;
                                    if(minutes==0){minutes++;}
                            ResultScreen resultScreen = new ResultScreen(minutes);
                            AppHolder.midlet.display.setCurrent(resultScreen);
                            running = false; // Завершаем игру
                	} else {
                            tickCount++;
                		}
                        } else {
                            // Увеличиваем счётчик времени на время задержки
                            elapsedMillis += 10;
                            System.out.println(""+ elapsedMillis);
                        }
            	// Небольшая задержка для снижения нагрузки на процессор
            	try {
            		Thread.sleep(10); 
                	} catch (InterruptedException e) {
            		}
        	}
    	}
    
    // статический генератор
    private static final Random random = new Random();
    private int randomInt(int bound) {
    // Shifting left then unsigned right by one clears the sign bit, so the remainder lies in
    // 0..bound-1.
    return (random.nextInt() << 1 >>> 1) % bound;
    }
}
