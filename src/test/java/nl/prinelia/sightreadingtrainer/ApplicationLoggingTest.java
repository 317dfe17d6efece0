/*
 * Runs the app under Robolectric and follows LogFacade messages to two places. The crash
 * reporter's log gets info, warn and error lines prefixed with their level, and debug is left out;
 * exceptions are both logged and recorded. Only errors reach the Android log under the tag Notes.
 */
package nl.prinelia.sightreadingtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.logging.LogFacade;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationLoggingTest {

    @Test
    public void logFacadeReachesCrashReporterFromInfoUp() {
        RuntimeEnvironment.getApplication();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        Exception e = new Exception("boom");
        LogFacade.debug("d-msg");
        // Arguments are formatted into the message: "level %d" with 71 becomes "info: level 71".
        LogFacade.info("level %d", 71);
        LogFacade.warn("w-msg");
        LogFacade.error("e-msg");
        LogFacade.exception(e);
        List<String> logs = crashlytics.getLogs();
        assertTrue(logs.contains("info: level 71"));
        assertTrue(logs.contains("warn: w-msg"));
        assertTrue(logs.contains("error: e-msg"));
        assertFalse(logs.toString().contains("d-msg"));
        // An exception is logged as an error line that starts with its toString,
        // "java.lang.Exception: boom".
        assertTrue(logs.stream().anyMatch(s -> s.startsWith("error: java.lang.Exception: boom")));
        assertTrue(crashlytics.getRecordedExceptions().contains(e));
        assertTrue(ShadowLog.getLogsForTag("Notes").stream().anyMatch(l -> l.msg.equals("e-msg")));
        assertFalse(ShadowLog.getLogsForTag("Notes").stream().anyMatch(l -> l.msg.equals("w-msg")));

        // An empty error message adds no line: the log size stays the same.
        int count = crashlytics.getLogs().size();
        LogFacade.error("");
        assertEquals(count, crashlytics.getLogs().size());
    }
}
