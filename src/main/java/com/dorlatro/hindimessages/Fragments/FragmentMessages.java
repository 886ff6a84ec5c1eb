/*
 * Loads the message texts whose cat_id is '7' from the bundled SQLite database and shows them in a
 * RecyclerView. onCreateView inflates the list and hands it to MainActivity. onActivityCreated
 * opens the database through the AssestsDatabaseHelper singleton, fills messages with
 * fetchDatafromDB, and attaches a MessagesAdapter and a LinearLayoutManager. The inner
 * MessageExecutor repeats the query as a Runnable, collects the message ids as well, then closes
 * the database and signals handler.
 */
package com.dorlatro.hindimessages.Fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlatro.hindimessages.Activities.MainActivity;
import com.dorlatro.hindimessages.Adapters.MessagesAdapter;
import com.dorlatro.hindimessages.Helper.AssestsDatabaseHelper;
import com.dorlatro.hindimessages.Helper.DatabaseHelper;
import com.dorlatro.hindimessages.R;

import java.util.ArrayList;

public class FragmentMessages extends Fragment {

    public RecyclerView recyclerView_Message;
    MessagesAdapter myRecyclerVIewAdapter;
    SQLiteDatabase sqLiteDatabase;
    DatabaseHelper databaseHelper;
    LinearLayoutManager layoutManager;
    ArrayList<String> messages;
    ArrayList<String> messageIdList;
    FragmentMessageCommunicator communicator;
    Handler handler;
    MessagesAdapter adapter;
    MainActivity mainActivity;
    Cursor cursor;
    String msgValue;
    String msg_id_value;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{

            // A host that does not implement the interface leaves communicator null, and the
            // failure is only logged.
            communicator = (FragmentMessageCommunicator) context;

        }catch(ClassCastException e){

            Log.d("In onAttach :: ", " e.getCause() :: " +e.getCause());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages_layout, container, false);
        recyclerView_Message = (RecyclerView) view.findViewById(R.id.recyclerView_messages_Id);
        // The host must be MainActivity, because the cast throws otherwise and communicate is
        // called on it directly.
        mainActivity = (MainActivity)getActivity();
        mainActivity.communicate(recyclerView_Message);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("दोस्ती");
        AssestsDatabaseHelper assestsDatabaseHelper =
                AssestsDatabaseHelper.getInstance(getActivity());
        // The singleton keeps one handle, so every fragment that asks gets the same database
        // object.
        sqLiteDatabase = assestsDatabaseHelper.getDatabase();
        // The list must exist before fetchDatafromDB runs, because that method appends to it.
        messages = new ArrayList<String>();
        //Fetch data from database
        fetchDatafromDB();
        layoutManager = new LinearLayoutManager(getActivity());
        myRecyclerVIewAdapter = new MessagesAdapter(getActivity(), messages);
        recyclerView_Message.setAdapter(myRecyclerVIewAdapter);
        recyclerView_Message.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void fetchDatafromDB(){
        // Reads only the msg column of each row. With no matching rows, moveToFirst returns false
        // and messages stays empty.
        cursor = sqLiteDatabase.rawQuery("select msg, msg_id from messages where cat_id = '7'",null);
        if(cursor.moveToFirst()){
            do{
                msgValue = cursor.getString(cursor.getColumnIndex("msg"));
                messages.add(msgValue);
            }while(cursor.moveToNext());
        }
        // Only the cursor is closed here, and the database stays open for later queries.
        cursor.close();
    }

    /**
     * Rebuilds both lists and takes MainActivity's database fields, then replaces the database
     * with the singleton's before querying. It builds a new adapter, closes the database and posts
     * an empty Message to handler.
     */
    private class MessageExecutor implements Runnable{

        @Override
        public void run() {
            Message msg = Message.obtain();

            // Fresh lists on each run, so running again does not append to the previous results.
            messages = new ArrayList<String>();
            messageIdList = new ArrayList<String>();

            mainActivity = (MainActivity)getActivity();
            databaseHelper = mainActivity.databaseHelper;
            sqLiteDatabase = mainActivity.sqLiteDatabase;

            getActivity().setTitle("दोस्ती");

            AssestsDatabaseHelper assestsDatabaseHelper =
                    AssestsDatabaseHelper.getInstance(getActivity());
            // Overwrites the database just taken from MainActivity with the singleton's handle.
            sqLiteDatabase = assestsDatabaseHelper.getDatabase();

            //Fetch data from database
            fetchDatafromDB();

            layoutManager = new LinearLayoutManager(getActivity());

            myRecyclerVIewAdapter = new MessagesAdapter(getActivity(), messages);

            myRecyclerVIewAdapter.notifyDataSetChanged();

            // Closes the handle the singleton returned, so it must come after fetchDatafromDB has
            // finished reading.
            sqLiteDatabase.close();
            handler.sendMessage(msg);
        }

        private void fetchDatafromDB(){
            // Same query as the outer method, but it also collects msg_id, so messageIdList stays
            // index-aligned with messages.
            cursor = sqLiteDatabase.rawQuery("select msg, msg_id from messages where cat_id = '7'",null);
            if(cursor.moveToFirst()){
                do{
                    msgValue = cursor.getString(cursor.getColumnIndex("msg"));
                    messages.add(msgValue);
                    msg_id_value = cursor.getString(cursor.getColumnIndex("msg_id"));
                    messageIdList.add(msg_id_value);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public interface FragmentMessageCommunicator{
        void communicate(RecyclerView recyclerView);
    }

}
