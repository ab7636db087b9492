/*
 * Shows a row of items, each an image loaded from a URL above its title, and opens the item's link
 * in a Custom Tab when it is tapped. The constructor stores the three lists as given, without
 * copying them, and reads them by position. The title list sets the item count, so the image list
 * and the link list must each hold at least as many entries, in the same order.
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

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolderB> {

    public ArrayList<String> bookTitle = new ArrayList<>();
    public ArrayList<String> bookImageURL = new ArrayList<>();
    public ArrayList<String> gotToLink = new ArrayList<>();
    public Context conB;

    /**
     * The caller still holds these lists, so any later change to them is what gets shown after the
     * adapter is notified.
     */
    public BookAdapter(Context con, ArrayList<String> booktitles, ArrayList<String> bookImage, ArrayList<String> toLink)
    {
        this.conB = con;
        this.bookTitle = booktitles;
        this.bookImageURL = bookImage;
        this.gotToLink = toLink;
    }

    @NonNull
    @Override
    public ViewHolderB onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate book layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_layout, parent, false);
        ViewHolderB vh = new ViewHolderB(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderB holder, int position) {
        holder.bookTitleView.setText(bookTitle.get(position));
        // Glide loads the image off the main thread and sets it on the view when it arrives. A
        // recycled holder is handed the image for its new position.
        Glide.with(conB).asBitmap().load(bookImageURL.get(position)).into(holder.bookImageView);
    }

    @Override
    public int getItemCount() {
        return bookTitle.size();
    }

    public class ViewHolderB extends RecyclerView.ViewHolder
    {
        ImageView bookImageView;
        TextView bookTitleView;

        public ViewHolderB(View view)
        {
            super(view);
            bookImageView = view.findViewById(R.id.bookImage);
            bookTitleView = view.findViewById(R.id.bookTitles);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the tapped item's current place in the list, and the
                    // link at that same index in gotToLink is opened.
                    int pos = getLayoutPosition();
                    String link = gotToLink.get(pos);
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsI = builder.build();
                    customTabsI.launchUrl(v.getContext(), Uri.parse(link));
                }
            });
        }
    }
}
