/*
 * Likes two rows on the messages tab, switches to the favorites tab and checks that both appear.
 * Then it dislikes one and checks that both the list and the "likedMessages" preferences drop it.
 */
package com.dorlatro.hindimessages.Adapters;

import static com.dorlatro.hindimessages.Adapters.MessagesAdapterTest.FRIENDSHIP;
import static com.dorlatro.hindimessages.Adapters.MessagesAdapterTest.chooseFromMenu;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorlatro.hindimessages.Activities.MainActivity;
import com.dorlatro.hindimessages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FavoritesAdapterTest {

    @Test
    public void favoritesTabShowsThisSessionsLikesAndDislikeRemovesOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the fragments attach their lists before rows are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView messages = (RecyclerView) activity.findViewById(R.id.recyclerView_messages_Id);
        chooseFromMenu(messages, 0, R.id.imageView_messages_menu_Id, R.id.popup_menu_like_Id);
        chooseFromMenu(messages, 2, R.id.imageView_messages_menu_Id, R.id.popup_menu_like_Id);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Selecting page 1 runs showFavorites, and idling lays out the new adapter's rows.
        ShadowLooper.idleMainLooper();
        RecyclerView favorites = (RecyclerView) activity.findViewById(R.id.recyclerView_favorites_Id);
        assertEquals(2, favorites.getChildCount());
        String first = ((TextView) favorites.getChildAt(0).findViewById(R.id.textView_favorite_Id)).getText().toString();
        String second = ((TextView) favorites.getChildAt(1).findViewById(R.id.textView_favorite_Id)).getText().toString();
        // Compared as sets because the rows follow the order of SharedPreferences.getAll(), which
        // is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(FRIENDSHIP.get(0), FRIENDSHIP.get(2))), new HashSet<>(Arrays.asList(first, second)));

        // Removes whichever message sits in row 0, so the survivor is the text read from row 1
        // above.
        chooseFromMenu(favorites, 0, R.id.imageView_favorites_menu_Id, R.id.popup_f_menu_dislike_Id);
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals(second, ((TextView) favorites.getChildAt(0).findViewById(R.id.textView_favorite_Id)).getText().toString());
        SharedPreferences liked = activity.getSharedPreferences("likedMessages", 0);
        // Only values are compared, since the key picked at like time is not checked here.
        assertEquals(Collections.singleton(second), new HashSet<>(liked.getAll().values()));
    }
}
