/*
 * Binds remote ad images into grid cells and, on a tap, opens the link at the same position.
 * Images are loaded with Glide from relative paths joined to a fixed host. The play links sit in a
 * static list so the static ViewHolder can reach them. For each tap, parseURL first classifies the
 * link and writes the static isAffiliate and packageURL fields, which the rest of onClick then
 * reads.
 */
package com.dorlatro.hindimessages.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.apptracker.android.track.AppTracker;
import com.bumptech.glide.Glide;
import com.dorlatro.hindimessages.R;

import java.util.List;

public class ExitGridListAdapter extends RecyclerView.Adapter<ExitGridListAdapter.ViewHolder> {
    /**
     * These statics are shared by every instance. parseURL writes the two flags during each tap,
     * and each new adapter replaces mPlayURL for all holders.
     */
    public static boolean isAffiliate = false;
    public static List<String> mPlayURL;
    private static String packageURL;
    private Animation animation;
    private Context context;
    private List<String> mImageURL;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView countryName;
        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.mImageView = (ImageView) itemView.findViewById(R.id.app_imageView);
        }

        @Override
        public void onClick(View view) {
            // parseURL has to run first, because it sets isAffiliate and packageURL for the
            // branches below.
            String packagename = ExitGridListAdapter.parseURL(ExitGridListAdapter.mPlayURL.get(getAdapterPosition()), view.getContext());
            if (!ExitGridListAdapter.isAffiliate) {
                AppTracker.event(view.getContext(), "Strt" + ExitGridListAdapter.packageURL);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(packagename));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ExitGridListAdapter.packageURL));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(i);
                }
            } else {
                // Affiliate links open exactly as given, with no fallback if nothing handles them.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(packagename));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(i);
                AppTracker.event(view.getContext(), "Strt-Affiliate");
            }
        }
    }

    public ExitGridListAdapter(Context context, List<String> mImageURL, List<String> playURL, Animation animation) {
        this.mImageURL = mImageURL;
        mPlayURL = playURL;
        this.context = context;
        this.animation = animation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not resolved
        // against the grid.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mImageView.startAnimation(this.animation);
        // The list at position supplies a path, not a full URL, and callGlide adds the host.
        callGlide(this.mImageURL.get(position), holder.mImageView, this.context);
    }

    @Override
    public int getItemCount() {
        // The count comes from the image list, so a tap on position p needs mPlayURL to hold at
        // least p+1 entries.
        return this.mImageURL.size();
    }

    private void callGlide(String url, ImageView mImageView, Context context) {
        try {
            // The path is appended directly to the host. The download icon appears while the image
            // loads and stays if the load fails.
            Glide.with(context).load("http://ads.example" + url).placeholder(R.mipmap.ic_download).error(R.mipmap.ic_download).crossFade().into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String parseURL(String appURL, Context context) {
        String lastIndexString = "details?id=";
        if (appURL.contains("https://play.google.com/store/apps")) {
            isAffiliate = false;
            // Everything after the last "details?id=" is taken, e.g. ".../details?id=a.b" gives
            // "a.b"; a URL without that marker loses its first 10 characters, because lastIndexOf
            // returns -1 and -1 + 11 = 10.
            packageURL = appURL.substring(appURL.lastIndexOf(lastIndexString) + lastIndexString.length());
            appURL = "market://details?id=" + appURL.substring(appURL.lastIndexOf(lastIndexString) + lastIndexString.length());
        } else {
            isAffiliate = true;
            AppTracker.event(context, "affiliate");
        }
        return appURL;
    }
}
