package com.dorlatro.hindimessages.Helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Copies a message to the clipboard, shares it through the system chooser or sends it to
 * WhatsApp; used by the item menus of both lists.
 */
public class UtilityClass {
    Context context;

    /**
     * startActivity is called on this context without FLAG_ACTIVITY_NEW_TASK, so it is expected to
     * be an Activity.
     */
    public UtilityClass(Context context) {
        this.context = context;
    }

    public void copyMessage(String message) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("message", message));
        Toast.makeText(context, "संदेश कॉपी हो गया", Toast.LENGTH_SHORT).show();
    }

    public void shareMessage(String message) {
        // The chooser is always shown, even where the user has set a default app for text.
        context.startActivity(Intent.createChooser(textIntent(message), "संदेश शेयर करें"));
    }

    public void sendToWhatsApp(String message) {
        Intent intent = textIntent(message);
        // With the package set, resolution fails when WhatsApp is absent instead of falling back
        // to another app.
        intent.setPackage("com.whatsapp");
        // Without WhatsApp nothing can take the intent, so say so instead of starting it
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "व्हाट्सएप इंस्टॉल नहीं है", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Receivers match on ACTION_SEND with the text/plain type. The message goes in EXTRA_TEXT.
     */
    private Intent textIntent(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        return intent;
    }
}
