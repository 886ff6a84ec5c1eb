package com.dorlatro.hindimessages.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.dorlatro.hindimessages.Adapters.FavoritesAdapter;
import com.dorlatro.hindimessages.Adapters.MyViewPagerAdapter;
import com.dorlatro.hindimessages.Fragments.FragmentFavorites;
import com.dorlatro.hindimessages.Fragments.FragmentMessages;
import com.dorlatro.hindimessages.Helper.DatabaseHelper;
import com.dorlatro.hindimessages.R;

import java.util.ArrayList;

/**
 * The launcher: a ViewPager with the messages and favorites tabs. Each tab's fragment hands its
 * RecyclerView to this activity; turning to the favorites tab lists what "likedMessages" holds now.
 */
public class MainActivity extends AppCompatActivity implements FragmentMessages.FragmentMessageCommunicator,
        FragmentFavorites.FragmentFavoritesActivityCommunicator {
    public DatabaseHelper databaseHelper;
    public SQLiteDatabase sqLiteDatabase;
    RecyclerView recyclerView_Messages;
    RecyclerView recyclerView_Favorites;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    showFavorites();
                }
            }
        });
    }

    void showFavorites() {
        ArrayList<String> favorites = new ArrayList<>();
        ArrayList<String> favoritesIdList = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("likedMessages", 0);
        for (String key : sharedPreferences.getAll().keySet()) {
            favoritesIdList.add(key);
            favorites.add(sharedPreferences.getString(key, ""));
        }
        FavoritesAdapter adapter = new FavoritesAdapter(this, favorites);
        adapter.setFavoriteMessagesId(favoritesIdList);
        recyclerView_Favorites.setAdapter(adapter);
    }

    @Override
    public void communicate(RecyclerView recyclerView) {
        recyclerView_Messages = recyclerView;
    }

    @Override
    public void setRecyclerViewFavorites(RecyclerView recyclerView_favorite) {
        recyclerView_Favorites = recyclerView_favorite;
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the exit grid of ads
        startActivity(new Intent(this, ExitGridActivity.class));
        finish();
    }
}
