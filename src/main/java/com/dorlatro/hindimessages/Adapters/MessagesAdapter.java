/*
 * Lists messages in cards, each with a popup menu to copy, like, share or send to WhatsApp. A tap
 * shows the popup and then starts a pooled task that reflectively forces menu icons. When that
 * task finishes it messages a Handler, which attaches the item listener on the handler's thread. A
 * like stores the message text in the "likedMessages" preferences under a free "keyN" name, unless
 * that text is already stored as a value.
 */
package com.dorlatro.hindimessages.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlatro.hindimessages.Helper.MyViewHolder;
import com.dorlatro.hindimessages.Helper.UtilityClass;
import com.dorlatro.hindimessages.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessagesAdapter extends RecyclerView.Adapter<MyViewHolder> {
    ImageView card_imageView;
    Context context;
    /**
     * Created on the thread that opens the popup, so handleMessage runs there. Replaced on every
     * popup request.
     */
    Handler handler;
    LayoutInflater layoutInflater;
    ArrayList<String> messages;
    MenuInflater menuInflater;
    /**
     * The background task and the handler both read this field when they run, so they act on
     * whichever popup was created last.
     */
    PopupMenu popupMenu;
    RelativeLayout relativeLayout;
    TextView textView;
    private UtilityClass utilityClassObj;
    ExecutorService executorService;

    public MessagesAdapter(Context context, ArrayList<String> messages) {
        this.context = context;
        this.messages = messages;
        this.utilityClassObj = new UtilityClass(context);
        executorService = Executors.newCachedThreadPool();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A new inflater is fetched for every view holder created.
        this.layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = this.layoutInflater.inflate(R.layout.messages_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The cached view fields below always hold the views of the row bound most recently.
        String strMessages = this.messages.get(position);
        this.textView = holder.textView;
        this.textView.setText(strMessages);
        this.card_imageView = holder.card_imageView;
        this.card_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time and then fixed for this popup's actions.
                showPopUp(view, holder.getAdapterPosition());
            }
        });
    }

    private void showPopUp(final View view, final int adapterPosition) {
        this.popupMenu = new PopupMenu(view.getContext(), view);
        this.menuInflater = this.popupMenu.getMenuInflater();
        this.menuInflater.inflate(R.menu.cardview_popup_menu_items, this.popupMenu.getMenu());
        this.popupMenu.show();
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                selectPopUpMenuItem(popupMenu, adapterPosition);
            }
        };
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                // Force the popup menu to show item icons via its hidden helper
                try {
                    // Declared fields are scanned for "mPopup" by name. getMethod only finds
                    // public methods. Any exception is printed, and the menu shows without icons.
                    Field[] fields = PopupMenu.class.getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean.TYPE);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This send runs whether or not the reflection succeeded, so the click listener is
                // always attached.
                handler.sendMessage(msg);
            }
        });
    }

    private void selectPopUpMenuItem(final PopupMenu popupMenu, final int adapterPosition) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.popup_menu_copy_Id:
                        utilityClassObj.copyMessage(messages.get(adapterPosition));
                        break;
                    case R.id.popup_menu_like_Id:
                        SharedPreferences sharedPreferences = context.getSharedPreferences("likedMessages", Context.MODE_PRIVATE);
                        // getAll returns a snapshot, so the duplicate check and the key search
                        // both work on the entries as they were at this moment. A text that is
                        // already stored only shows a toast.
                        Map<String, ?> sharedPrefCopy = sharedPreferences.getAll();
                        if (!sharedPrefCopy.containsValue(messages.get(adapterPosition))) {
                            // Starts at the current entry count; with 3 entries, "key3" is tried
                            // first.
                            int keyNumber = sharedPrefCopy.size();
                            // Skip keys still in use after earlier removals
                            while (sharedPrefCopy.containsKey("key" + keyNumber)) {
                                keyNumber++;
                            }
                            // With key0, key1 and key3 stored, the size is 3 but key3 is taken, so
                            // the loop moves on and the text is written under key4.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("key" + keyNumber, messages.get(adapterPosition));
                            // apply() saves the change asynchronously and does not report failure.
                            editor.apply();
                        } else {
                            Toast.makeText(context, "यह संदेस पहले से पसंदीदा है", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.popup_menu_share_Id:
                        utilityClassObj.shareMessage(messages.get(adapterPosition));
                        break;
                    case R.id.popup_menu_whatsapp_Id:
                        utilityClassObj.sendToWhatsApp(messages.get(adapterPosition));
                        break;
                    default:
                        break;
                }
                // Returning false reports the item click as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the messages list passed to the constructor.
        return this.messages.size();
    }
}
