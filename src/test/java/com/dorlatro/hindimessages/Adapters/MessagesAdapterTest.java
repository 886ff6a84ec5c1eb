/*
 * Exercises the row menu of the messages list in MainActivity (like, copy, share and WhatsApp) and
 * also the database copy made at start. Each test gets a freshly set-up activity from startApp.
 * chooseFromMenu makes a menu choice the way a user would, waiting for the adapter's executor
 * before it reads the popup. FRIENDSHIP is the expected list content in order and is shared with
 * FavoritesAdapterTest.
 */
package com.dorlatro.hindimessages.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlatro.hindimessages.Activities.MainActivity;
import com.dorlatro.hindimessages.Helper.DatabaseHelper;
import com.dorlatro.hindimessages.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class MessagesAdapterTest {
    /**
     * Expected rows of the messages tab in display order; the row positions used in the tests
     * below index into this list.
     */
    static final List<String> FRIENDSHIP = Arrays.asList(
            "सच्चा दोस्त वही है जो मुश्किल में साथ दे।",
            "दोस्ती का रिश्ता दिल से निभाया जाता है।",
            "तुम्हारी दोस्ती मेरी सबसे बड़ी दौलत है।",
            "अच्छे दोस्त के बिना ज़िंदगी अधूरी है।");

    Application app;
    MainActivity activity;
    RecyclerView list;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the fragments have attached and laid out their lists before the lookup below.
        ShadowLooper.idleMainLooper();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView_messages_Id);
    }

    /**
     * Shorthand for the messages list and its row menu image.
     */
    void chooseFromMenu(int row, int itemId) throws InterruptedException {
        chooseFromMenu(list, row, R.id.imageView_messages_menu_Id, itemId);
    }

    /** Opens the item menu of a row as a tap does, waits for its listener, and picks an item. */
    static void chooseFromMenu(RecyclerView list, int row, int menuImageId, int itemId) throws InterruptedException {
        // The menu work runs through the adapter's executorService, so the popup may not exist
        // right after the click.
        list.getChildAt(row).findViewById(menuImageId).performClick();
        RecyclerView.Adapter adapter = list.getAdapter();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) (adapter instanceof MessagesAdapter
                ? ((MessagesAdapter) adapter).executorService : ((FavoritesAdapter) adapter).executorService);
        // Waits until every submitted task has completed, since getTaskCount counts all tasks ever
        // submitted.
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(5);
        }
        // Runs whatever is queued on the main thread, so the popup is showing before it is read.
        ShadowLooper.idleMainLooper();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Matches by menu item id rather than position, so the menu order may change; an id that
        // is not in the menu clicks nothing.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        // Lets the chosen item's effects, such as toasts or started activities, land before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messagesTabListsOnlyFriendshipMessages() {
        // The count covers every item of the adapter, while the loop compares only the rows that
        // are laid out.
        assertEquals(FRIENDSHIP.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.textView_message_Id);
            assertEquals(FRIENDSHIP.get(i), text.getText().toString());
        }
    }

    @Test
    public void aLaterStartKeepsTheCopiedDatabase() throws Exception {
        File copied = app.getDatabasePath("MySQLiteDB");
        new DatabaseHelper(app).createDatabase();
        // Marks the copied file with a known modification time; a second createDatabase that
        // copied it again would change that time.
        copied.setLastModified(1000000000000L);
        new DatabaseHelper(app).createDatabase();
        assertEquals(1000000000000L, copied.lastModified());
    }

    @Test
    public void likeStoresTheMessageOnce() throws Exception {
        chooseFromMenu(1, R.id.popup_menu_like_Id);
        assertEquals(1, app.getSharedPreferences("likedMessages", 0).getAll().size());
        assertTrue(app.getSharedPreferences("likedMessages", 0).getAll().containsValue(FRIENDSHIP.get(1)));

        // Liking the same row again must not add a second entry; a toast is shown instead.
        chooseFromMenu(1, R.id.popup_menu_like_Id);
        assertEquals(1, app.getSharedPreferences("likedMessages", 0).getAll().size());
        assertEquals("यह संदेस पहले से पसंदीदा है", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeSkipsKeysStillInUse() throws Exception {
        // "key0" was disliked earlier, so the next free key after the count is "key2", not "key1"
        app.getSharedPreferences("likedMessages", 0).edit().putString("key1", FRIENDSHIP.get(0)).commit();
        // Row 2 is liked while the stored entry exists, and that entry's "key1" must stay
        // untouched.
        chooseFromMenu(2, R.id.popup_menu_like_Id);
        assertEquals(FRIENDSHIP.get(0), app.getSharedPreferences("likedMessages", 0).getString("key1", null));
        assertEquals(FRIENDSHIP.get(2), app.getSharedPreferences("likedMessages", 0).getString("key2", null));
    }

    @Test
    public void copyPutsTheMessageOnTheClipboard() throws Exception {
        chooseFromMenu(3, R.id.popup_menu_copy_Id);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FRIENDSHIP.get(3), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOffersTheMessageThroughTheChooser() throws Exception {
        chooseFromMenu(0, R.id.popup_menu_share_Id);
        // Share wraps the send intent in ACTION_CHOOSER, so the text sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FRIENDSHIP.get(0), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppGetsTheMessageOrAToastWhenMissing() throws Exception {
        chooseFromMenu(0, R.id.popup_menu_whatsapp_Id);
        // With no WhatsApp installed, nothing starts and only the toast appears.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("व्हाट्सएप इंस्टॉल नहीं है", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit intents resolved for an activity start only match filters that carry
        // CATEGORY_DEFAULT; the filter also mirrors the action and type of textIntent.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        chooseFromMenu(1, R.id.popup_menu_whatsapp_Id);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The sent intent keeps the package restriction that sendToWhatsApp sets.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(FRIENDSHIP.get(1), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
