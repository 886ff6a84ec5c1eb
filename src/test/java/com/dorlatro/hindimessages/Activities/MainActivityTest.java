/*
 * Drives MainActivity against AdServer. The first ad of the served list must lead to FSAdActivity
 * with its link, and that activity's image tap must open a market link and finish. An empty list
 * must start nothing, and back must open the exit grid.
 */
package com.dorlatro.hindimessages.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlatro.hindimessages.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer adServer;

    @After
    public void stopAdServer() {
        // backOpensTheExitGridAndFinishes starts no server, so the field can still be null here.
        if (adServer != null) {
            adServer.stop(0);
        }
    }

    /** Starts the app against the ad-server stand-in serving adFolder; gives what it started, if anything. */
    Intent startedByMainActivity(File adFolder) throws Exception {
        adServer = AdServer.start(Integer.getInteger("http.proxyPort"), adFolder);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = null;
        // The ad is started from a background thread after a network round trip, so this polls up
        // to 200 times at 10 ms each (about 2 s); null means nothing started in that time, which
        // the empty-answer test relies on.
        for (int i = 0; started == null && i < 200; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void startShowsTheFirstAdFullScreenAndATapOpensItsMarketLink() throws Exception {
        Intent ad = startedByMainActivity(new File("stubs/adserver/sample"));
        assertEquals(FSAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quotes", ad.getStringExtra("package"));

        FSAdActivity fsAd = Robolectric.buildActivity(FSAdActivity.class, ad).setup().get();
        fsAd.findViewById(R.id.imageAd).performClick();
        assertEquals("market://details?id=com.example.quotes", shadowOf(fsAd).getNextStartedActivity().getDataString());
        assertTrue(fsAd.isFinishing());
    }

    @Test
    public void anEmptyAdAnswerStartsNoAd() throws Exception {
        // Laid out under the ad endpoint's path so that AdServer answers with this index.json;
        // "[]" makes success return before any download.
        File ads = new File(folder.getRoot(), "api/textApp/adds");
        ads.mkdirs();
        Files.write(new File(ads, "index.json").toPath(), "[]".getBytes());
        assertNull(startedByMainActivity(folder.getRoot()));
    }

    @Test
    public void backOpensTheExitGridAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(ExitGridActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
