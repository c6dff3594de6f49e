/*
 * Checks that the menu's second item ends the midlet by comparing AppHolder's instance with the
 * emulator's current midlet before and after.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Пункт выхода завершает мидлет; идёт последним в KrenoSuite
public class ExitTest {

    @Test
    public void exitItemEndsTheMidlet() throws Exception {
        Phone.start();
        assertSame(AppHolder.midlet, MIDletBridge.getCurrentMIDlet());
        Phone.choose(AppHolder.midlet.menuScreen, 1);
        assertNotSame(AppHolder.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
