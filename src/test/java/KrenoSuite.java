import org.junit.runner.RunWith;
import org.junit.runners.Suite;

// Все тесты идут на одном запуске программы; выход из неё - последним
@RunWith(Suite.class)
@Suite.SuiteClasses({GameTest.class, ResultScreenTest.class, ComputerPlayTest.class, ExitTest.class})
public class KrenoSuite {
}
