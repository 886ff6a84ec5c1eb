/*
 * Checks that an AppFirebaseEvents built from analytics, category and name logs one select_content
 * event with its parameters and a start_date when run. It must also message the handler if one was
 * given. build must return null when any of those three is missing.
 */
package com.dorlatro.hindimessages.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseEventsTest {
    /**
     * getInstance returns one shared instance; the events are read back from the log under the tag
     * FirebaseAnalytics.
     */
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void runLogsSelectContentAndSignalsTheHandler() {
        final List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg);
            }
        };
        new AppFirebaseEvents.Builder(analytics, "दोस्ती", "message").itemId("3").contentType("text")
                .handler(handler).build().run();
        // The handler is bound to the main looper, so its message is delivered only once that
        // looper is idled.
        ShadowLooper.idleMainLooper();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, logs.size());
        String event = logs.get(0).msg;
        assertTrue(event, event.startsWith("select_content "));
        for (String param : new String[]{"item_category=दोस्ती", "item_name=message", "item_id=3", "content_type=text"}) {
            // Each parameter is matched with its leading space rather than by position, since the
            // logged order follows the Bundle's key set.
            assertTrue(event, event.contains(" " + param));
        }
        // start_date must be two digits, two digits and four digits joined by slashes, then an
        // hh:mm:ss time, followed by another parameter or the end.
        assertTrue(event, event.matches(".* start_date=\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}( .*)?"));
        assertEquals(1, received.size());
    }

    @Test
    public void runWithoutAHandlerStillLogs() {
        new AppFirebaseEvents.Builder(analytics, "दोस्ती", "message").build().run();
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }

    @Test
    public void buildGivesNullWithoutAnalyticsCategoryOrName() {
        assertNull(new AppFirebaseEvents.Builder(null, "दोस्ती", "message").build());
        assertNull(new AppFirebaseEvents.Builder(analytics, null, "message").build());
        assertNull(new AppFirebaseEvents.Builder(analytics, "दोस्ती", null).build());
    }
}
