/*
 * Holds the views of one favorites list row, the message text and the image that opens its popup
 * menu, each looked up by id once when the row is created.
 */
package com.dorlatro.hindimessages.Helper;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlatro.hindimessages.R;

public class FavoriesViewHolder extends RecyclerView.ViewHolder {

    public TextView textView_Favorites;
    public ImageView imageView_Favorites_PopupMenu;
    public CardView cardView_Favorites;

    public FavoriesViewHolder(View itemView) {
        super(itemView);
        textView_Favorites = (TextView) itemView.findViewById(R.id.textView_favorite_Id);
        imageView_Favorites_PopupMenu = (ImageView) itemView.findViewById(R.id.imageView_favorites_menu_Id);
    }
}
