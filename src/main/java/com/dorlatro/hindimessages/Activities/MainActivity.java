/*
 * Builds a two-page ViewPager whose fragments pass their RecyclerViews back through the two
 * communicator callbacks, and rebuilds the favorites list from the "likedMessages" preferences
 * each time page 1 is selected. While the screen is created it also requests the ad list. It
 * downloads the first ad's image on a worker thread into a private file, and only after the file
 * is complete does it start FSAdActivity with the ad's link. Back replaces this screen with
 * ExitGridActivity.
 */
package com.dorlatro.hindimessages.Activities;

import API.AdsApi;

import Model.AdsDataModel;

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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher: a ViewPager with the messages and favorites tabs. Each tab's fragment hands its
 * RecyclerView to this activity; turning to the favorites tab lists what "likedMessages" holds now.
 * On start the first ad of the ads endpoint is saved and shown full screen by FSAdActivity.
 */
public class MainActivity extends AppCompatActivity implements FragmentMessages.FragmentMessageCommunicator,
        FragmentFavorites.FragmentFavoritesActivityCommunicator {
    public DatabaseHelper databaseHelper;
    public SQLiteDatabase sqLiteDatabase;
    RecyclerView recyclerView_Messages;
    RecyclerView recyclerView_Favorites;
    ViewPager viewPager;
    /**
     * Base URL for Retrofit; the ad images come from the same host, with the server's relative
     * image path appended in the download below.
     */
    String ADSAPI = "http://ads.example/api/textApp/adds/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // Page 1 is the favorites tab; it is rebuilt on every selection so likes made on the
        // messages tab since the last visit appear, and page 0 needs nothing here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    showFavorites();
                }
            }
        });
        // Asynchronous: onCreate returns before any ad is known.
        loadFullScreenAd();
    }

    private void loadFullScreenAd() {
        // Retrofit 1 delivers this callback on the Android main thread, so the image download
        // below runs on its own thread; a failed request leaves the app without an ad and reports
        // nothing.
        new RestAdapter.Builder().setEndpoint(this.ADSAPI).setLogLevel(RestAdapter.LogLevel.NONE).build().create(AdsApi.class).getData(new Callback<List<AdsDataModel>>() {
            @Override
            public void success(List<AdsDataModel> adsDataModels, Response response) {
                // An empty answer means no full-screen ad; of a longer list only element 0 is ever
                // used.
                if (adsDataModels.isEmpty()) {
                    return;
                }
                final AdsDataModel ad = adsDataModels.get(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Image paths from the server are relative to the ad host; FSAdActivity
                        // reads the image back under this name.
                        try (InputStream in = new URL("http://ads.example" + ad.getImage()).openStream();
                             OutputStream out = openFileOutput(getPackageName() + "myAdImage", MODE_PRIVATE)) {
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[8192];
                            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                                out.write(buffer, 0, n);
                            }
                            // Closed before FSAdActivity is started so the whole image is on disk
                            // when that activity reads the file; the try-with-resources then
                            // closes it again.
                            out.close();
                            startActivity(new Intent(MainActivity.this, FSAdActivity.class)
                                    .putExtra("package", ad.getPlayURL()));
                        } catch (IOException e) {
                            // The activity start sits in the same try, so a failed download or
                            // write skips the ad entirely.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Fills two parallel lists from every entry of "likedMessages", so index i of favoritesIdList
     * is the key of the message at index i of favorites and the adapter can remove the right
     * entry. Requires recyclerView_Favorites to have been set through setRecyclerViewFavorites
     * before page 1 is selected.
     */
    void showFavorites() {
        ArrayList<String> favorites = new ArrayList<>();
        ArrayList<String> favoritesIdList = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("likedMessages", MODE_PRIVATE);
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
        // Finishing keeps this activity from staying in the back stack behind the grid.
        finish();
    }
}
