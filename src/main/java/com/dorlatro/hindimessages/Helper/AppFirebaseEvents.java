/*
 * Logs one analytics "select_content" event built from a category, an item name, an optional item
 * id and content type, and a local timestamp. Builder gathers the values. build returns null when
 * the analytics instance, the category or the item name is missing, so callers must check the
 * result. As a Runnable, run logs the event and then, if a Handler was given, sends it an empty
 * Message to signal that logging is done.
 */
package com.dorlatro.hindimessages.Helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppFirebaseEvents implements Runnable {

    private final String mainCategory;
    private final String itemName;
    private final FirebaseAnalytics firebaseAnalytics;
    private final String itemID;
    private final String contentType;
    private final Handler handler;

    /**
     * Copies each builder field into a final field, so an instance cannot change after build.
     */
    private AppFirebaseEvents(Builder builder) {
        firebaseAnalytics = builder.firebaseAnalytics;
        mainCategory = builder.mainCateory;
        itemName = builder.itemName;
        itemID = builder.itemID;
        contentType = builder.contentType;
        handler = builder.handler;
    }

    @Override
    public void run() {
        // Taken from the Message pool before logging, but sent only when a handler exists.
        Message msg = Message.obtain();
        logFirebaseEvent(mainCategory, itemName, itemID, contentType);
        // The handler is optional in the Builder
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void logFirebaseEvent(String mainCategory, String itemName, String itemID, String contentType){
        Bundle bundle = new Bundle();
        bundle.putString("item_category", mainCategory);
        bundle.putString("item_name", itemName);
        bundle.putString("item_id", itemID);
        bundle.putString("content_type", contentType);
        Date currentDate = new Date();
        // Formats as day/month/year with 24-hour time in the default time zone, and stores it as
        // text under start_date.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dateToday = formatter.format(currentDate);
        bundle.putString("start_date", dateToday);
        firebaseAnalytics.logEvent("select_content", bundle);

    }

    public static class Builder {

        private final String mainCateory;
        private String itemName;
        private final FirebaseAnalytics firebaseAnalytics;
        private String itemID;
        private String contentType;
        private Handler handler;

        public Builder(FirebaseAnalytics firebaseAnalytics,String mainCateory,
                       String itemName) {
            this.firebaseAnalytics = firebaseAnalytics;
            this.mainCateory = mainCateory;
            this.itemName = itemName;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder itemId(String id){
            this.itemID = id;
            return this;
        }

        public Builder contentType(String type){
            this.contentType = type;
            return this;
        }

        public AppFirebaseEvents build() {
            AppFirebaseEvents appFirebaseEventsObj = new AppFirebaseEvents(this);
            if (!validateAppFirebaseEventsObj()) {
                // The object is built first and dropped when validation fails, so callers get null
                // rather than an exception.
                appFirebaseEventsObj = null;
            }
            return appFirebaseEventsObj;
        }

        private boolean validateAppFirebaseEventsObj() {
            // Analytics instance, category and item name are required
            if (
                  (firebaseAnalytics == null) ||
                  (mainCateory == null) ||
                  (itemName == null)) {
                return false;
            }
            return true;
        }

    }

}
