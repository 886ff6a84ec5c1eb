package com.dorlatro.hindimessages.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apptracker.android.track.AppTracker;
import com.dorlatro.hindimessages.R;

import java.io.FileInputStream;
import java.io.IOException;

public class FSAdActivity extends Activity {
    /**
     * Set by parseURL before the image's click listener is attached. Read when the image is
     * tapped.
     */
    private boolean isAffiliate;
    ImageView close;
    RelativeLayout imgAD;
    ImageView imageAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);
        AppTracker.event(getApplicationContext(), "StartADOpen");
        this.close = (ImageView) findViewById(R.id.imgClose);
        this.close.setOnClickListener(new View.OnClickListener() {
             @Override 
            public void onClick(View v) {
                AppTracker.event(FSAdActivity.this.getApplicationContext(), "StartADclosed");
                FSAdActivity.this.finish();
            }
        });
        Bitmap bitmap = null;
        // The file name is the package name followed by "myAdImage". A missing file raises
        // FileNotFoundException, an IOException, so bitmap stays null. Try-with-resources closes
        // the stream in either case.
        try (FileInputStream adImage = getApplicationContext().openFileInput(getApplicationContext().getPackageName() + "myAdImage")) {
            // decodeStream returns null for data it cannot decode, which is handled the same way
            // as a missing file.
            bitmap = BitmapFactory.decodeStream(adImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read up front, but it is only used when an image is present. parseURL needs it to be
        // non-null.
        final String pkgname = getIntent().getStringExtra("package");
        this.imageAd = (ImageView) findViewById(R.id.imageAd);
        if (bitmap != null) {
            this.imageAd.setImageBitmap(bitmap);
            // Parsing happens once, here, so isAffiliate is already set before any tap.
            final String packagename = parseURL(pkgname);
            this.imageAd.setOnClickListener(new View.OnClickListener() {
                 @Override 
                public void onClick(View v) {
                    if (!FSAdActivity.this.isAffiliate) {
                        // The event uses the raw extra, not the rewritten market URI.
                        AppTracker.event(FSAdActivity.this.getApplicationContext(), "Strt" + pkgname);
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(packagename));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FSAdActivity.this.startActivity(i);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                            // No market app: open the original store link in the browser
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pkgname));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FSAdActivity.this.startActivity(i);
                        }
                    } else {
                        // Affiliate links open as given, with no fallback if no app handles them.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(packagename));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FSAdActivity.this.startActivity(i);
                        AppTracker.event(FSAdActivity.this.getApplicationContext(), "Strt-Affiliate");
                    }
                    // The activity closes after every tap, whichever branch ran.
                    FSAdActivity.this.finish();
                }
            });
        }
    }

    private String parseURL(String appURL) {
        String lastIndexString = "details?id=";
        if (appURL.contains("https://play.google.com/store/apps")) {
            this.isAffiliate = false;
            appURL = "market://details?id=" + appURL.substring(appURL.lastIndexOf(lastIndexString) + lastIndexString.length());
        } else {
            this.isAffiliate = true;
            AppTracker.event(getApplicationContext(), "affiliate");
        }
        return appURL;
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
