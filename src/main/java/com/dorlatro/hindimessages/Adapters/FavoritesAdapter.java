/*
 * Lists favorite messages in cards, each with a popup menu to copy, dislike, share or send to
 * WhatsApp. Tapping the menu icon shows the popup right away. A pooled background task then tries
 * to force the menu to show icons, and afterwards messages a Handler. That Handler installs the
 * item-click listener on the thread that created it. Dislike removes the message at one index from
 * two parallel lists and deletes its key from the "likedMessages" preferences.
 * setFavoriteMessagesId must be called before any dislike.
 */
package com.dorlatro.hindimessages.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlatro.hindimessages.Fragments.FragmentFavorites;
import com.dorlatro.hindimessages.Helper.FavoriesViewHolder;
import com.dorlatro.hindimessages.Helper.UtilityClass;
import com.dorlatro.hindimessages.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoriesViewHolder> implements FragmentFavorites.FragmentFavoritesAdapterCommunicator {
    CardView cardView_Favorites;
    Context context;
    /**
     * Parallel to favoritesIdList: the entry at index i is the text stored under preference key i
     * of that list.
     */
    ArrayList<String> favoriteMessages;
    ArrayList<String> favoritesIdList;
    /**
     * Created on the thread that opens the popup, the main thread in click handling, so
     * handleMessage runs there. Replaced on every popup request.
     */
    Handler handler;
    ImageView imageView_Favorites_PopupMenu;
    TextView textView_Favorites;
    UtilityClass utilityClassObj;
    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones.
     */
    ExecutorService executorService;

    /**
     * Receivers get this adapter together with a list of strings.
     */
    public interface AdapterCommunicator {
        void communicateFavoritesAdapter(FavoritesAdapter favoritesAdapter, ArrayList<String> arrayList);
    }

    public FavoritesAdapter(Context context, ArrayList<String> favoritesMessagesList) {
        this.context = context;
        this.favoriteMessages = favoritesMessagesList;
        this.utilityClassObj = new UtilityClass(context);
        executorService = Executors.newCachedThreadPool();
    }

    public FavoriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favorites_layout, viewGroup, false);
        return new FavoriesViewHolder(view);
    }

    public void onBindViewHolder(final FavoriesViewHolder holder, int position) {
        String strMsg = this.favoriteMessages.get(position);
        // These fields are overwritten on every bind, so they only hold the views of the row bound
        // last.
        this.textView_Favorites = holder.textView_Favorites;
        this.imageView_Favorites_PopupMenu = holder.imageView_Favorites_PopupMenu;
        this.textView_Favorites.setText(strMsg);
        this.imageView_Favorites_PopupMenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it takes into account rows removed since
                // this holder was bound.
                clickPopUpMenu(view, holder.getAdapterPosition());
            }
        });
    }
    private void clickPopUpMenu(final View view, final int adapterPosition) {
        final PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.popupmenu_favorites, popupMenu.getMenu());
        // The menu appears before the icons are forced and before its click listener exists. Both
        // are added once the background task signals the handler.
        popupMenu.show();
        this.handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                selectPopUpItem(popupMenu, adapterPosition);
            }
        };
        executorService.submit(new Runnable(){
            @Override
            public void run()
            {
                // The message carries no data; only its arrival matters.
                Message msg = Message.obtain();
                // Force the popup menu to show item icons via its hidden helper
                try {
                    // Reflection reaches PopupMenu's private mPopup helper and calls
                    // setForceShowIcon(true) on it. Each failure type is only logged, and the menu
                    // then shows without icons.
                    Field field = popupMenu.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object popUpMenuHelper = field.get(popupMenu);
                    Class<?> clsHelperObj = Class.forName(popUpMenuHelper.getClass().getName());
                    Method method = clsHelperObj.getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(popUpMenuHelper, true);
                } catch (NoSuchFieldException e) {
                    Log.d("FavoritesAdapter : ", " NoSuchFieldException :" + e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.d("FavoritesAdapter : ", " IllegalAccessException :" + e.getMessage());
                } catch (NoSuchMethodException e) {
                    Log.d("FavoritesAdapter : ", " NoSuchMethodException :" + e.getMessage());
                } catch (InvocationTargetException e) {
                    Log.d("FavoritesAdapter : ", " InvocationTargetException :" + e.getMessage());
                } catch (ClassNotFoundException e) {
                    Log.d("FavoritesAdapter : ", " ClassNotFoundException :" + e.getMessage());
                }
                // This send sits outside the try, so the click listener is installed even if the
                // reflection fails.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Returning false reports the item click as not consumed. adapterPosition is fixed at the
     * moment the popup was opened.
     */
    private void selectPopUpItem(final PopupMenu popupMenu, final int adapterPosition) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
             @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.popup_f_menu_copy_Id:
                        utilityClassObj.copyMessage(favoriteMessages.get(adapterPosition));
                        break;
                    case R.id.popup_f_menu_dislike_Id:
                        dislikeMessage(adapterPosition);
                        break;
                    case R.id.popup_f_menu_share_Id:
                        utilityClassObj.shareMessage(favoriteMessages.get(adapterPosition));
                        break;
                    case R.id.popup_f_menu_whatsapp_Id:
                        utilityClassObj.sendToWhatsApp(favoriteMessages.get(adapterPosition));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Removing the id and the message at the same index keeps the two lists aligned. The removed
     * id is the key deleted from "likedMessages", and commit() writes that deletion synchronously.
     */
    private void dislikeMessage(int adapterPos) {
        notifyItemRemoved(adapterPos);
        String dislikeMsgId = this.favoritesIdList.get(adapterPos);
        this.favoritesIdList.remove(adapterPos);
        this.favoriteMessages.remove(adapterPos);
        // The preference keys are the entries in favoritesIdList.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("likedMessages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(dislikeMsgId).commit();
        editor.apply();
    }

    /**
     * The list must be aligned index-for-index with favoriteMessages, and set before any dislike,
     * because dislikeMessage reads it.
     */
    public void setFavoriteMessagesId(ArrayList<String> favoritesId) {
        this.favoritesIdList = favoritesId;
    }

    /**
     * The count follows favoriteMessages, which dislikeMessage shrinks by one each time.
     */
    public int getItemCount() {
        return this.favoriteMessages.size();
    }
}
