/*
 * Shows a three-column grid of ads loaded from a remote list-ads endpoint, with buttons to go back
 * to the main screen or to leave. onCreate starts the asynchronous request and builds an adapter
 * around two lists that this activity owns. When the response arrives, the success callback
 * appends to those same list objects and tells the adapter to redraw. A failed request leaves both
 * lists empty, so the grid shows nothing.
 */
package com.dorlatro.hindimessages.Activities;

import API.ListAdsApi;

import Model.ListAdsDataModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.apptracker.android.track.AppTracker;
import com.dorlatro.hindimessages.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExitGridActivity extends Activity {
    /**
     * Set in onCreate and notified from the success callback after the shared lists grow.
     */
    private RecyclerView.Adapter mAdapter;
    Animation animation;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    String LISTADSAPI = "http://ads.example/api/textApp/listadds/";
    /**
     * Parallel to listAdImageURL: index i of both lists comes from the same advertisement entry,
     * which keeps each image tied to its link.
     */
    private ArrayList<String> listAdURL = new ArrayList<>();
    private ArrayList<String> listAdImageURL = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_adlist_grid);
        // This one Animation instance goes to the adapter, which starts it on every image it
        // binds.
        this.animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        loadExitAds();
        this.mRecyclerView = (RecyclerView) findViewById(R.id.app_exit_applist);
        // The 3 sets the column count, so six ads fill two rows.
        this.mLayoutManager = new GridLayoutManager(this, 3);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setHasFixedSize(true);
        // The adapter gets these exact list instances, not copies, so items appended later by the
        // success callback show up after notifyDataSetChanged.
        this.mAdapter = new ExitGridListAdapter(getApplicationContext(), this.listAdImageURL, this.listAdURL, this.animation);
        this.mRecyclerView.setAdapter(this.mAdapter);
    }

    /**
     * Acts on the clicked view's id. Cancel logs an event, opens MainActivity in a new task and
     * closes this screen. Exit logs an event and only closes this screen. Any other id does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_exit_img_cancel:
                AppTracker.event(getApplicationContext(), "ExitcancelClicked");
                Intent iexit = new Intent(this, MainActivity.class);
                iexit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iexit);
                finish();
                return;
            case R.id.app_img_exit:
                AppTracker.event(getApplicationContext(), "ExitexitClicked");
                finish();
                return;
            default:
                return;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadExitAds() {
        try {
            // Builds an adapter for the list-ads base URL with logging turned off, then issues
            // ListAdsApi's relative GET. The result comes back through the callback, not as a
            // return value.
            new RestAdapter.Builder().setEndpoint(this.LISTADSAPI).setLogLevel(RestAdapter.LogLevel.NONE).build().create(ListAdsApi.class).getData(new Callback<List<ListAdsDataModel>>() {
                 @Override 
                public void success(List<ListAdsDataModel> listAdsDataModels, Response response) {
                    try {
                        // Only the first model's advertisement list is read. An empty response
                        // list throws here; the catch below absorbs it, and the grid stays empty.
                        int length = listAdsDataModels.get(0).getAdvertisement().size();
                        for (int i = 0; i < length; i++) {
                            ExitGridActivity.this.listAdURL.add(listAdsDataModels.get(0).getAdvertisement().get(i).getPlayURL());
                            ExitGridActivity.this.listAdImageURL.add(listAdsDataModels.get(0).getAdvertisement().get(i).getImage());
                        }
                        // Called once, after both lists have grown by the same count, so the
                        // adapter never sees them with different lengths.
                        ExitGridActivity.this.mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                 // Errors are dropped silently, so a network failure just leaves the grid empty.
                 @Override 
                public void failure(RetrofitError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
