package app.log3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The moden log: lines go to the system log and the long-life log with MAC addresses masked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void anExceptionWithoutMessageIsLoggedWithoutThrowing() {
        String message = new IllegalStateException().getMessage();
        Logger.logInfo("LoggerTest", message);
        Logger.logError("LoggerTest", message);
    }
}
