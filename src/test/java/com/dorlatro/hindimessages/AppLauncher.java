/*
 * main starts AdServer, runs the start test through JUnit and exits with 0 if it passed and 1
 * otherwise. start follows the manifest to the launcher activity, prints what that screen shows,
 * then waits for a full-screen ad intent and opens FSAdActivity with it.
 */
package com.dorlatro.hindimessages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorlatro.hindimessages.Activities.FSAdActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the manifest's launcher activity under Robolectric and prints what its screen shows:
 * the title, the tab titles, the rows of the visible list and the full-screen ad it opens. Run by
 * `mvn test-compile exec:exec`, which also brings up the ad-server stand-in on the folder
 * ad.server.folder at http.proxyPort.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        AdServer.start(Integer.getInteger("http.proxyPort"), new File(System.getProperty("ad.server.folder")));
        // The server is never stopped; exiting ends it together with the process.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolved by name from the launch intent so the run follows the manifest; the lookups
        // below still expect the launcher's layout to hold viewPager and the messages list.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("Title: " + activity.getTitle());
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            System.out.println("Tab: " + viewPager.getAdapter().getPageTitle(i));
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_messages_Id);
        // Only rows the list has laid out are printed, not every item of its adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.textView_message_Id)).getText());
        }
        Intent ad = shadowOf(activity).getNextStartedActivity();
        // The ad intent is started off the main thread after a download, so this polls up to 500
        // times at 10 ms each, about 5 s.
        for (int i = 0; ad == null && i < 500; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            ad = shadowOf(activity).getNextStartedActivity();
        }
        if (ad == null) {
            System.out.println("No full-screen ad");
        } else {
            // setup takes FSAdActivity through its lifecycle with the ad intent, so it is actually
            // opened and not just reported.
            Robolectric.buildActivity(FSAdActivity.class, ad).setup();
            System.out.println("Full-screen ad opens with its link: " + ad.getStringExtra("package"));
        }
    }
}
