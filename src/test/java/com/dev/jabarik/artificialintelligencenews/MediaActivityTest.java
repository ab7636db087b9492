/*
 * Robolectric tests for MediaActivity, which is started fresh and laid out before each test. They
 * check the two RecyclerViews (books and videos), check that a card tap opens its link, and check
 * that the back item finishes the screen. titleAt reads a row's title by binding a new holder, and
 * assertCardOpens taps a laid-out card and checks the intent that follows.
 */
package com.dev.jabarik.artificialintelligencenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    private MediaActivity activity;

    @Before
    public void startMediaScreen() {
        activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
    }

    @Test
    public void showsTenBooksAndTenVideosWithTheirTitles() {
        RecyclerView books = activity.findViewById(R.id.books_recyclerView);
        RecyclerView videos = activity.findViewById(R.id.moviesRView);
        assertEquals(10, books.getAdapter().getItemCount());
        assertEquals(10, videos.getAdapter().getItemCount());
        assertEquals("The Sentient Machine", titleAt(books, 0));
        assertEquals("Superintelligence", titleAt(books, 9));
        assertEquals("Artificial Intelligence", titleAt(videos, 0));
        assertEquals("The Matrix", titleAt(videos, 9));
    }

    @Test
    public void tappingABookOrVideoCardOpensItsLinkInACustomTab() {
        assertCardOpens(R.id.books_recyclerView, "https://amzn.to/2zBea5H");
        assertCardOpens(R.id.moviesRView, "https://amzn.to/2L73y31");
    }

    @Test
    public void backFinishesTheMediaScreen() {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navN);
        nav.findViewById(R.id.nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private void assertCardOpens(int rowId, String link) {
        RecyclerView row = activity.findViewById(rowId);
        // Position 1 must already be laid out on screen; otherwise
        // findViewHolderForAdapterPosition returns null.
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
    }

    private static String titleAt(RecyclerView row, int position) {
        RecyclerView.Adapter adapter = row.getAdapter();
        // Passing the row's view type lets this work with adapters that use more than one row
        // layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Book and video rows both keep their title in the view with the id bookTitles.
        return ((TextView) holder.itemView.findViewById(R.id.bookTitles)).getText().toString();
    }
}
