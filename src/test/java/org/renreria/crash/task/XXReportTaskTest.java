/*
 * Tests XXReportTask against StubServer's crash_report endpoint. Each test writes a tombstone file
 * in xCrash text format, initialises ZDCrash with a CrashConfig, runs the task, and reads the
 * first JSON record the server received. The assertions cover the parsed fields, the sign, the
 * retry after a refused report, and whether the tombstone file is deleted or kept. received is the
 * server's shared static list, so setUp clears it before every test, and a fixed ANDROID_ID keeps
 * the device fields the same between runs.
 */
package org.renreria.crash.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renreria.crash.CrashConfig;
import org.renreria.crash.ZDCrash;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class XXReportTaskTest {

    /**
     * Taken when the test instance is created; it is the same static list that StubServer appends
     * to.
     */
    private final List<Map<String, String>> received = StubServer.received("crash_report");

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        received.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * The thread name goes into the "name:" header; the stack has an outer exception and a Caused
     * by with one app frame followed by "... 3 more".
     */
    private File tombstone(String thread) throws Exception {
        File file = File.createTempFile("tombstone_", ".java.xcrash");
        Files.writeString(file.toPath(), "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n"
                + "Crash type: 'java'\n"
                + "pid: 1234, tid: 1250, name: " + thread + "  >>> com.tordeto.wgwjtw <<<\n\n"
                + "java stacktrace:\n"
                + "java.lang.RuntimeException: outer\n\tat a.B.c(B.java:1)\n"
                + "Caused by: java.lang.IllegalStateException: boom\n\tat com.tordeto.wgwjtw.WalnutActivity.login(WalnutActivity.java:9)\n\t... 3 more\n\n");
        return file;
    }

    /**
     * An action of -1 means setAction is never called, so the task keeps its default action.
     */
    private Map<String, String> report(String path, String appId, int action) throws Exception {
        CrashConfig config = new CrashConfig(appId, "7", 0);
        ZDCrash.getInstance().init(RuntimeEnvironment.getApplication(), config);
        XXReportTask task = new XXReportTask(path, config);
        if (action != -1) {
            task.setAction(action);
        }
        task.doAction();
        Await.until(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void reportsJavaCrashSignedAndDeletesTombstone() throws Exception {
        File file = tombstone("main");
        Map<String, String> record = report(file.getPath(), "app1", -1);

        assertEquals("1", record.get("exceptiontype"));
        // The leading space and the Caused by exception, not the outer one, are what the test
        // expects as exceptionname.
        assertEquals(" java.lang.IllegalStateException: boom", record.get("exceptionname"));
        // The stack is expected to start at Caused by, with the frame line's newline removed and
        // "... 3 more" dropped.
        assertEquals("java.lang.IllegalStateException: boom\tat com.tordeto.wgwjtw.WalnutActivity.login(WalnutActivity.java:9)",
                record.get("stack"));
        assertEquals("main", record.get("thread"));
        assertEquals("7", record.get("channel"));
        // Recomputes the sign over the record without the listed fields, which are excluded from
        // signing, and without empty values; XXReportTask.getSign must give the same string.
        Map<String, String> signed = new HashMap<>(record);
        for (String later : List.of("sign", "api_params_string", "exceptionname", "stack", "content", "thread",
                "memoryavailable", "storageavailable", "sdavailable", "channel")) {
            signed.remove(later);
        }
        signed.values().removeIf(v -> v == null || v.isEmpty());
        assertEquals(XXReportTask.getSign(signed), record.get("sign"));
        // Waits for deletion, because an accepted report is expected to remove its tombstone.
        Await.until(() -> !file.exists());
    }

    @Test
    public void disposeThreadGivesTypeThreeWithoutSuffix() throws Exception {
        // The thread name Render_dispose is expected as type 3 with the _dispose suffix removed.
        Map<String, String> record = report(tombstone("Render_dispose").getPath(), "app1", -1);
        assertEquals("3", record.get("exceptiontype"));
        assertEquals("Render", record.get("thread"));
    }

    @Test
    public void refusedReportIsRetriedOnceAndKeepsTombstone() throws Exception {
        File file = tombstone("main");
        // A null appId leaves appid empty, so StubServer refuses the report with code 1 "missing
        // appid".
        report(file.getPath(), null, -1);
        // One retry means exactly two records.
        Await.until(() -> received.size() == 2);
        // The pause gives a possible third attempt time to arrive before the count is checked
        // again.
        Thread.sleep(500);
        assertEquals(2, received.size());
        assertTrue(file.exists());
    }

    @Test
    public void taskWithoutConfigUsesTheSdkConfig() throws Exception {
        ZDCrash.getInstance().init(RuntimeEnvironment.getApplication(), new CrashConfig("app1", "7", 0));
        // This constructor has no config, so the appid must come from the config given to
        // ZDCrash.init.
        new XXReportTask(tombstone("main").getPath()).doAction();
        Await.until(() -> !received.isEmpty());
        assertEquals("app1", received.get(0).get("appid"));
    }

    @Test
    public void otherActionSendsDeviceFieldsOnly() throws Exception {
        File file = tombstone("main");
        // A null path with action 3 sends only device fields: exceptiontype 0, no stack, but still
        // a sign, and the tombstone written above is left alone.
        Map<String, String> record = report(null, "app1", 3);
        assertEquals("0", record.get("exceptiontype"));
        assertEquals("3", record.get("action"));
        assertNull(record.get("stack"));
        assertFalse(record.get("sign").isEmpty());
        assertTrue(file.exists());
    }
}
