/*
 * Shows two horizontal rows of fixed entries, books first and films second. Each row is built from
 * three parallel lists: titles, cover image URLs and links. onCreate fills all six lists, sets the
 * bottom bar's Back item to close the screen, and then creates the two rows. Each row gets its own
 * BookAdapter and its own horizontal LinearLayoutManager. Tapping an entry opens its link through
 * BookAdapter.
 */
package com.dev.jabarik.artificialintelligencenews;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;

public class MediaActivity extends AppCompatActivity {

    /**
     * The book row's data, matched by index. BookAdapter takes its count from the titles, so the
     * other two lists need one entry per title, in the same order.
     */
    ArrayList<String> titlesAD;
    ArrayList<String> imageAD;
    ArrayList<String> linksAD;

    /**
     * The film row uses the same three-list layout as the book row.
     */
    ArrayList<String> yttitlesAD;
    ArrayList<String> ytimageAD;
    ArrayList<String> ytlinksAD;

    RecyclerView bookRV;
    BookAdapter bookAdapater;
    LinearLayoutManager bookLayoutManager;

    RecyclerView youtubeRV;
    BookAdapter youtubeAdapter;
    LinearLayoutManager youtubeLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        //ToolBar
        Toolbar toolbar = findViewById(R.id.toolbarN);
        toolbar.setTitle("A.I. News Daily");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);

        //Book A.D. Lists
        titlesAD = new ArrayList<>();
        // Ten titles, and the image and link arrays below hold ten entries each, matched index for
        // index. Reordering one array without the others pairs a title with the wrong cover or
        // link.
        String[] titles = {"The Sentient Machine", "A.I. A Modern Approach", "Applied A.I.", "The Industries of the Future",
        "A.I. and Machine Learning for Business", "Prediction Machines", "Deep Learning", "Human+Machine", "Deep Learning: A Technical Approach",
        "Superintelligence"};
        // Each array is copied into an ArrayList because BookAdapter's constructor takes
        // ArrayLists.
        for (String title : titles)
        {
            titlesAD.add(title);
        }

        imageAD = new ArrayList<>();
        String[] images = {
                "https://images-na.ssl-images-amazon.com/images/I/41L38yqxaaL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/51OgI%2BrxXjL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/41D3tacTmfL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/41t4r4kpwrL._SL160_.jpg",
        "https://images-na.ssl-images-amazon.com/images/I/51psOwSW-5L._SL160_.jpg",
        "https://images-na.ssl-images-amazon.com/images/I/41O5ImRI4TL._SL160_.jpg",
        "https://images-na.ssl-images-amazon.com/images/I/61fim5QqaqL._SL160_.jpg",
        "https://images-na.ssl-images-amazon.com/images/I/41H1hXFmaGL._SL160_.jpg",
        "https://images-na.ssl-images-amazon.com/images/I/51miGDZKhmL._SL160_.jpg",
        "https://images-na.ssl-images-amazon.com/images/I/51xiCuJ7VML._SL160_.jpg"};
        for (String iLink : images)
        {
            imageAD.add(iLink);
        }

        linksAD = new ArrayList<>();
        String[] links = {
                "https://amzn.to/2uoY61S",
                "https://amzn.to/2zBea5H",
                "https://amzn.to/2uuPnKV",
                "https://amzn.to/2mfg8zd",
                "https://amzn.to/2zDzJCL",
                "https://amzn.to/2uo49Ut",
                "https://amzn.to/2L8KHEF",
                "https://amzn.to/2umujqP",
                "https://amzn.to/2L70ILp",
                "https://amzn.to/2NPOXYv"};
        for (String link : links)
        {
            linksAD.add(link);
        }


        //Movie/TV A.D. Lists
        yttitlesAD = new ArrayList<>();
        ytimageAD = new ArrayList<>();
        ytlinksAD = new ArrayList<>();

        // Ten film titles, matched index for index with the ten entries of yimages and of ylinks.
        String[] movietitle = {
                "Artificial Intelligence",
                "Beta",
                "2036 Orgin Unknown",
                "ED vs IT: SOS",
                "Ex Machina",
                "2001: A Space Odyssey",
                "Creating the New Human",
                "Singularity",
                "Alpha Go",
                "The Matrix"};

        for (String movie : movietitle)
        {
            yttitlesAD.add(movie);
        }
        String[] yimages = {
                "https://images-na.ssl-images-amazon.com/images/I/51goiW0UCmL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/51lU7g43Q1L._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/51D2mzSjwoL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/519ylOUJ5gL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/41rsIeUZgbL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/51zpNfM-ioL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/51HrKd7AmrL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/519IyJPJi8L._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/41ZlUHpD7qL._SL160_.jpg",
                "https://images-na.ssl-images-amazon.com/images/I/510ByxT3YpL._SL160_.jpg"
        };
        for (String yiA : yimages)
        {
            ytimageAD.add(yiA);
        }

        String[] ylinks = {
                "https://amzn.to/2ulTGsw",
                "https://amzn.to/2L73y31",
                "https://amzn.to/2mhLyVu",
                "https://amzn.to/2JlkQEP",
                "https://amzn.to/2NMVhA1",
                "https://amzn.to/2NQWbLV",
                "https://amzn.to/2NfusDk",
                "https://amzn.to/2L8NA8t",
                "https://amzn.to/2ulmDor",
                "https://amzn.to/2ukUnCA"
        };
        for (String ylink : ylinks)
        {
            ytlinksAD.add(ylink);
        }

        //Bottom Navigation
        BottomNavigationView newbotNav = findViewById(R.id.bottom_navN);
        // Only the Back item does anything. Any other item falls through and still returns true,
        // which marks it as selected.
        newbotNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item)
            {
                switch (String.valueOf(item.getTitle()))
                {
                    case "Back":
                        // finish() ends this screen and returns to the screen that opened it.
                        finish();
                        break;
                }
                return true;
            }
        });

        // The rows are built only after all six lists are filled, so each adapter has its full
        // data from its first layout pass.
        initBookRv();
        initYouTubeRv();

    }

    public void initBookRv()
    {
        bookRV = findViewById(R.id.books_recyclerView);
        // BookAdapter uses the application context for image loading, and its click handler uses
        // the tapped view's own context to open links.
        bookAdapater = new BookAdapter(getApplicationContext(), titlesAD, imageAD, linksAD);
        // HORIZONTAL with reverseLayout false lays the entries out left to right in list order.
        bookLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bookRV.setAdapter(bookAdapater);
        bookRV.setLayoutManager(bookLayoutManager);
    }

    public void initYouTubeRv()
    {
        youtubeRV = findViewById(R.id.moviesRView);
        // The film row reuses BookAdapter, so it looks and behaves like the book row, including
        // opening links on tap.
        youtubeAdapter = new BookAdapter(getApplicationContext(), yttitlesAD, ytimageAD, ytlinksAD);
        youtubeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        youtubeRV.setAdapter(youtubeAdapter);
        youtubeRV.setLayoutManager(youtubeLayoutManager);
    }
}
