/*
 * Polls a condition every 20 ms for up to 10 seconds. Before each check it runs the main-looper
 * tasks that are due, so work posted under Robolectric can make the condition true. After the
 * deadline it checks once more and fails with "timed out".
 */
package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Await {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Without this idle, callbacks posted to the main looper would never run while the
            // test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
