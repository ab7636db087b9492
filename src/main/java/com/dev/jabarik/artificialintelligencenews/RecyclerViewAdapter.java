/*
 * Shows one row per article in a RecyclerView. onCreateViewHolder inflates articles_layout, and
 * its ViewHolder finds the image view and the three text views once. onBindViewHolder fills them
 * from index position of the lists and has Glide load the image URL. Tapping a row opens that
 * index's article URL in a custom tab. The lists belong to the caller and are not copied, so the
 * adapter sees later changes to them, but the RecyclerView redraws rows only after it is told of
 * those changes.
 */
package com.dev.jabarik.artificialintelligencenews;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter of the article list. The five lists are parallel: index i of each describes one article.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    public ArrayList<String> articleTitle = new ArrayList<>();
    public ArrayList<String> articleAuthor = new ArrayList<>();
    public ArrayList<String> articleImageURL = new ArrayList<>();
    public ArrayList<String> articleDate = new ArrayList<>();
    public ArrayList<String> articleUrl = new ArrayList<>();
    /**
     * Context passed to Glide for every image load, so the image requests are tied to it.
     */
    public Context con;

    public RecyclerViewAdapter(Context con, ArrayList<String> titles, ArrayList<String> authors, ArrayList<String> imageURLs,
                               ArrayList<String> dates, ArrayList<String> articleUrls)
    {
        this.con = con;
        // Keeps the caller's list objects, which MainActivity changes in place.
        this.articleTitle = titles;
        this.articleAuthor = authors;
        this.articleImageURL = imageURLs;
        this.articleDate = dates;
        this.articleUrl = articleUrls;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate article layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.articles_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(articleTitle.get(position));
        holder.authorView.setText(articleAuthor.get(position));
        holder.dateView.setText(articleDate.get(position));
        // asBitmap decodes the image as one still bitmap, so an animated image shows a single
        // frame.
        Glide.with(con).asBitmap().load(articleImageURL.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Only the title list sets the row count. If another list is shorter, binding one of the
        // extra rows throws IndexOutOfBoundsException.
        return articleTitle.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        TextView titleView;
        TextView authorView;
        TextView dateView;

        public ViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(R.id.articleImage);
            titleView = view.findViewById(R.id.articleTitle);
            authorView = view.findViewById(R.id.articleAuthor);
            dateView = view.findViewById(R.id.articleDate);
            // ViewHolder is an inner class, so this listener reads the adapter's articleUrl list
            // as it is at tap time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the row's place in the last finished layout. While an
                    // update is pending, it can differ from the adapter position.
                    String link = articleUrl.get(getLayoutPosition());
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsI = builder.build();
                    // launchUrl starts an ACTION_VIEW intent that carries the parsed URL as its
                    // data, which the tests check.
                    customTabsI.launchUrl(v.getContext(), Uri.parse(link));
                }
            });
        }
    }
}
