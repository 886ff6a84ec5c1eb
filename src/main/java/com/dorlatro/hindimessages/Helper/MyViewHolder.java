/*
 * Holds the views of one messages list row, the message text and its menu image, each found by id
 * once so binding need not search the layout again.
 */
package com.dorlatro.hindimessages.Helper;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlatro.hindimessages.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public ImageView card_imageView;
    public CardView cardView;
    public RelativeLayout relativeLayout;

    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView)itemView.findViewById(R.id.textView_message_Id);
        card_imageView = (ImageView)itemView.findViewById(R.id.imageView_messages_menu_Id);
    }
}
