/*
 * Shows the messages the user has liked, read once in onCreate from the "likedMessages"
 * preferences, where each key is kept as a message id and each value as the message text. Both
 * lists go to FavoritesAdapter before any view exists. onActivityCreated then attaches the adapter
 * to the RecyclerView that onCreateView inflates and also passes to MainActivity. Both lists are
 * filled in one loop, so index i in the id list always matches index i in the message list.
 */
package com.dorlatro.hindimessages.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlatro.hindimessages.Activities.MainActivity;
import com.dorlatro.hindimessages.Adapters.FavoritesAdapter;
import com.dorlatro.hindimessages.R;

import java.util.ArrayList;
import java.util.Map;

public class FragmentFavorites extends Fragment{

    RecyclerView recyclerView_Favorite;
    FavoritesAdapter adapter;
    LinearLayoutManager layoutManager;
    ArrayList<String> favorites;
    ArrayList<String> favoritesIdList;
    FragmentFavoritesActivityCommunicator activityCommunicator;
    MainActivity mainActivity;

    public interface FragmentFavoritesActivityCommunicator{
        void setRecyclerViewFavorites(RecyclerView recyclerView_favorite);
    }

    public interface FragmentFavoritesAdapterCommunicator{
        void setFavoriteMessagesId(ArrayList<String> favoriteMessagesId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // If the host does not implement the interface, the cast failure is only logged and
            // activityCommunicator stays null.
            activityCommunicator = (FragmentFavoritesActivityCommunicator) context;
        }catch(ClassCastException e){
            Log.e("FragmentFavorites"," :: onAttach() ClassCastException :: "+ e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        favorites = new ArrayList<>();
        favoritesIdList = new ArrayList<>();

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("likedMessages",Context.MODE_PRIVATE);

        // The Map contract gives no iteration order, so the list order need not match the order in
        // which messages were liked.
        Map<String, ?> allKeys = sharedPreferences.getAll();

        if(allKeys != null)
            for(String key: allKeys.keySet()){
                favoritesIdList.add(key);
                favorites.add(sharedPreferences.getString(key, ""));
            }

        adapter = new FavoritesAdapter(getContext(),favorites);
        adapter.setFavoriteMessagesId(favoritesIdList);
        layoutManager = new LinearLayoutManager(getContext());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites_laout,container,false);
        recyclerView_Favorite = (RecyclerView) view.findViewById(R.id.recyclerView_favorites_Id);
        // The host must be MainActivity, because this cast throws ClassCastException for any other
        // activity.
        mainActivity = ((MainActivity)getActivity());
        mainActivity.setRecyclerViewFavorites(recyclerView_Favorite);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreate having run first, because the layout manager and the adapter are
        // created there.
        recyclerView_Favorite.setLayoutManager(layoutManager);
        recyclerView_Favorite.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
