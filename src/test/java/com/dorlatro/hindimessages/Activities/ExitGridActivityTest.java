/*
 * Checks that ExitGridActivity fills its grid from the ad list that AdServer serves from
 * stubs/adserver/sample, and that tapping a cell starts a view of that ad's link.
 */
package com.dorlatro.hindimessages.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.dorlatro.hindimessages.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ExitGridActivityTest {
    HttpServer adServer;

    @After
    public void stopAdServer() {
        adServer.stop(0);
    }

    @Test
    public void exitGridListsEveryAdAndATapOpensItsLink() throws Exception {
        // Listens on the JVM's http.proxyPort, so the app's requests to the ad host are answered
        // from the sample folder.
        adServer = AdServer.start(Integer.getInteger("http.proxyPort"), new File("stubs/adserver/sample"));
        ExitGridActivity activity = Robolectric.buildActivity(ExitGridActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.app_exit_applist);
        // The list arrives asynchronously, so this polls up to 500 times at 10 ms each (about 5
        // s), idling the main looper so the response can reach the adapter.
        for (int i = 0; grid.getChildCount() == 0 && i < 500; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, grid.getChildCount());

        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.jokes", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        grid.getChildAt(2).performClick();
        assertEquals("https://shop.example/offer", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
