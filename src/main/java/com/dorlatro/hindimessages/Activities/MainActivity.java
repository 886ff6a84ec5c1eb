package com.dorlatro.hindimessages.Activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.dorlatro.hindimessages.Adapters.MyViewPagerAdapter;
import com.dorlatro.hindimessages.Fragments.FragmentFavorites;
import com.dorlatro.hindimessages.Fragments.FragmentMessages;
import com.dorlatro.hindimessages.Helper.DatabaseHelper;
import com.dorlatro.hindimessages.R;

/**
 * The launcher: a ViewPager with the messages and favorites tabs. Each tab's fragment hands its
 * RecyclerView to this activity.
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
