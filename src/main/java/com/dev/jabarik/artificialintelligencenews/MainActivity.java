/*
 * Fetches news articles about artificial intelligence from a paged web search, ten at a time, and
 * shows them in a vertical list that loads the next page when scrolled to its end. Each request
 * runs in a NewsArticles task. Its background step downloads the JSON reply as text, and its
 * main-thread step appends each article to five parallel lists, then either builds the list view
 * or refreshes it and advances page. The bottom bar reloads page 1 by popularity or by publish
 * time, or opens MediaActivity.
 */
package com.dev.jabarik.artificialintelligencenews;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Five parallel lists hold one entry per article at the same index. onPostExecute appends to
     * all five and removeCurrentData clears all five, so the lists stay the same length.
     */
    private ArrayList<String> adTitle = new ArrayList<>();
    private ArrayList<String> adImageURL = new ArrayList<>();
    private ArrayList<String> adAuthor = new ArrayList<>();
    private ArrayList<String> adDate = new ArrayList<>();
    private ArrayList<String> adArtUrl = new ArrayList<>();
    private boolean trendingLoaded = false;
    private boolean newLoaded = false;
    /**
     * Stays true until the first successful parse builds the list view. While it is true,
     * recyclerView is still null, which the Trending and New handlers check.
     */
    private boolean firstRun = true;
    /**
     * The next page that a scroll load fetches. It starts at 2 because onCreate always fetches page 1.
     * After the first load, each successful parse increments it: the first scroll load fetches page
     * 2, then page becomes 3. Trending and New set it to 1 and fetch that page.
     */
    private int page = 2;
    /** The sort order of the shown list, which scroll loads keep: set by Trending and New. */
    private String sortBy = "popularity";
    /** True while a scroll load is in flight, so that further scrolling at the end starts no other. */
    private boolean loading = false;

    public int currentPosition = 0;


    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    TextView internetV;
    ProgressBar progressBar;

    /**
     * The same id is used to create the channel and to build the notification, and the two must
     * match for the notification to show on Android 8.0 and later.
     */
    private String CHANNEL_ID = "44841479";



    private InterstitialAd interstitialAd;

    /**
     * The news service's address: the Java system property newsapi.url when it is set, else the
     * real service. Read at each request.
     */
    private static String newsApiUrl()
    {
        return System.getProperty("newsapi.url", "https://newsapi.org/v2/everything");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The channel must exist before displayNotification posts to it on newer Android versions.
        // A notification is posted every time onCreate runs.
        createNotifcationChannel();
        displayNotification();

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // This requests the first ad. show() is only called after isLoaded() reports that an ad is
        // ready.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });


        //Toolbar and Action Bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);



        // With no connection, no request is made and the bottom bar gets no listener, so the
        // screen keeps the message until the app is restarted.
        boolean availability = isNetworkAvailable();

        if (availability == true)
        {
            NewsArticles newsArticles = new NewsArticles();
            // This first load goes through the firstRun branch of onPostExecute, which builds the
            // list view without touching page, so the first scroll asks for page 2.
            newsArticles.execute(newsApiUrl() + "?q=artificial%20intelligence&sortBy=popularity&language=en&pageSize=10&page=1&apiKey=YOUR_NEWSAPI_KEY");
            BottomNavigationView botNav = findViewById(R.id.bottom_nav);
            botNav.setItemIconTintList(null);
            botNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item)
                {
                    // The cases match the menu item's title text, so they must match the menu
                    // titles exactly. Returning true marks the tapped item as selected.
                    switch (String.valueOf(item.getTitle()))
                    {
                        case "Trending":
                            // Before the first list is built there is no list to reload.
                            if (recyclerView == null) return false;
                            progressBar.setVisibility(View.VISIBLE);
                            Log.i("BotNav", "Trending");
                            // The lists are emptied and the adapter is notified right away, so the
                            // list shows empty until the new page arrives in onPostExecute.
                            recyclerView.removeAllViewsInLayout();
                            removeCurrentData();
                            NewsArticles trending = new NewsArticles();
                            page = 1;
                            sortBy = "popularity";
                            Log.i("Page", String.valueOf(page));
                            // Page 1, sorted by popularity.
                            trending.execute(newsApiUrl() + "?q=artificial%20intelligence&sortBy=popularity&language=en&page=" + page +"&pageSize=10&apiKey=YOUR_NEWSAPI_KEY");
                            recyclerView.getAdapter().notifyDataSetChanged();
                            break;
                        case "New":
                                if (recyclerView == null) return false;
                                newListLoad();
                                // Every tap on New shows an interstitial when one is loaded.
                                if (interstitialAd.isLoaded())
                                {
                                    interstitialAd.show();
                                }
                                else
                                {
                                    Log.i("AD", "Not Loaded");
                                }
                            break;
                        case "Media":
                            // Media opens a separate screen, and that screen's Back item finishes
                            // it and returns here.
                            Intent act = new Intent(MainActivity.this, MediaActivity.class);
                            startActivity(act);
                            break;
                    }
                    return true;
                }
            });
        }
        else
        {
            dataNotAvailable();
        }



    }

    /**
     * Clears all five lists together, so their indexes stay aligned for the next load.
     */
    public void removeCurrentData()
    {
        adTitle.clear();
        adArtUrl.clear();
        adAuthor.clear();
        adDate.clear();
        adImageURL.clear();
    }

    public void newListLoad()
    {
        Log.i("BotNav", "New");
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.removeAllViewsInLayout();
        removeCurrentData();
        NewsArticles newList = new NewsArticles();
        page = 1;
        sortBy = "publishedAt";
        Log.i("Page", String.valueOf(page));
        newList.execute(newsApiUrl() + "?q=artificial%20intelligence&sortBy=publishedAt&language=en&page=" + page +"&pageSize=10&apiKey=YOUR_NEWSAPI_KEY");
        recyclerView.getAdapter().notifyDataSetChanged();
    }
    /**
     * Only tells the user about the missing connection. No request is made and no list is built.
     */
    public void dataNotAvailable()
    {
        Toast.makeText(getApplicationContext(), "Internet is Not Available, Please Restart App", Toast.LENGTH_LONG).show();
        internetV = findViewById(R.id.internet);
        internetV.setTextColor(getResources().getColor(R.color.black));
        internetV.setText("Internet is Not Available, Restart App");
    }


    private RecyclerView.OnScrollListener articleOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Load the next page once the last article is fully visible
            super.onScrolled(recyclerView, dx, dy);
            // loading is set before the request and cleared in onPostExecute on every outcome.
            // Repeated onScrolled calls while the last item stays visible therefore start only one
            // request, and a failed request can be retried by scrolling again.
            if (isLastItemDisplaying(recyclerView) && !loading)
            {
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
                Log.i("Article", "Last Article");
                NewsArticles loadMoreData = new NewsArticles();
                Log.i("Page", String.valueOf(page));
                // The check uses the page about to be fetched, so an interstitial may show before
                // pages 4, 8, 12 and so on.
                if (page % 4 == 0)
                {
                    if (interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                }
                // Uses the sortBy set by Trending or New, so later pages keep the current order.
                loadMoreData.execute(newsApiUrl() + "?q=artificial%20intelligence&sortBy=" + sortBy + "&language=en&page=" + page +"&pageSize=10&apiKey=YOUR_NEWSAPI_KEY");
            }
        }
    };

    public void displayNotification()
    {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification starts MainActivity in a new task, clearing the task it would
        // otherwise join.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle("A.I. Daily News")
                .setContentText("Never Stop Learning! Check out new trending articles about A.I. today! :)")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Because the id is fixed, each post replaces the earlier notification instead of adding
        // another.
        notificationManagerCompat.notify(14794484, mBuilder.build());
    }

    public void createNotifcationChannel()
    {
        // Notification channels exist only from API 26 (Android 8.0), and older versions post
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "ChannelOne";
            String description = "ApplicationNotifcation";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initRecyclerView() {
        Log.i("NewsApp", "Initiate RV");
        progressBar.setVisibility(View.VISIBLE);
        // Called once, from the first successful onPostExecute, when the lists already hold page
        // 1's articles.
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new RecyclerViewAdapter(this, adTitle, adAuthor, adImageURL,  adDate, adArtUrl);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener is attached only here, so paging starts only after the first page
        // has loaded.
        recyclerView.addOnScrollListener(articleOnScrollListener);
    }

    private void loadMoreData()
    {
        adapter.notifyDataSetChanged();
    }

    private boolean isLastItemDisplaying(RecyclerView recyclerView)
    {
        // Returns false for an empty list. With ten articles, it returns true only when position 9
        // is fully visible. NO_POSITION comes back when no item is fully visible.
        if (recyclerView.getAdapter().getItemCount() != 0)
        {
            int lastVisibleItemPositon = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPositon != RecyclerView.NO_POSITION && lastVisibleItemPositon == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    public boolean isNetworkAvailable()
    {
        // Returns true only when there is an active network and it reports itself connected. No
        // request is sent to test the connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return  networkInfo != null && networkInfo.isConnected();
    }


    public class NewsArticles extends AsyncTask<String, Void, String>
    {
        private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        @Override
        protected String doInBackground(String... urlA) {
            String fullString = "";
            InputStream inputStream = null;
            URL url = null;
            HttpURLConnection httpURLConnection = null;

            try {
                url = new URL(urlA[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                inputStream = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                int letterNum = inputStreamReader.read();
                while (letterNum != -1)
                {
                    fullString += (char) letterNum;
                    letterNum = inputStreamReader.read();
                }
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Also closes the stream that an I/O error left open.
                httpURLConnection.disconnect();
            }
            return fullString;
        }


        @Override
        protected void onPostExecute(String fullString)
        {
            super.onPostExecute(fullString);

            try {
                JSONObject jsonObject = new JSONObject(fullString);
                JSONArray jsonArray = jsonObject.getJSONArray("articles");
                for (int s = 0; s < jsonArray.length(); s++)
                {
                    JSONObject obj = jsonArray.getJSONObject(s);
                    adTitle.add(obj.getString("title"));
                    adImageURL.add(obj.getString("urlToImage"));
                    adAuthor.add(obj.getString("author"));
                    // Reformat yyyy-MM-dd as MM-dd-yyyy
                    String dateAd = obj.getString("publishedAt").substring(0, 10);
                    // substring(0, 10) keeps only the date before the 'T', and splitting it on '-'
                    // puts the year, month and day at indexes 0, 1 and 2.
                    String[] dateAdSp = dateAd.split("-");
                    dateAd = dateAdSp[1] + "-" + dateAdSp[2] + "-" + dateAdSp[0];
                    adDate.add(dateAd);
                    adArtUrl.add(obj.getString("url"));

                }
                // Only the first successful load builds the view. Every later load increments
                // page, including Trending and New reloads of page 1, so after any reload the next
                // scroll fetches page 2.
                if (firstRun == true)
                {
                    initRecyclerView();
                    firstRun = false;

                }
                else
                {
                    page++;
                    loadMoreData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reset after every outcome, parse errors included, so that scrolling can start
            // another load.
            loading = false;
            progressBar.setVisibility(View.GONE);
        }
    }
}
