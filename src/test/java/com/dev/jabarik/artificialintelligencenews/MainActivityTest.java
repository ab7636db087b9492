/*
 * Robolectric tests that drive MainActivity against a local NewsService. The service is started
 * once for the class, and its address is put into the newsapi.url system property before each test
 * so that the activity fetches from it. Fetches finish on a background thread, so after each start
 * or tap the tests poll with waitFor, which idles the main looper so posted results get applied.
 * Results are read through the activity's fields adapter, recyclerView and progressBar, and
 * through the private page field by reflection. rowText binds a fresh holder, so it can read any
 * row, including ones off screen.
 */
package com.dev.jabarik.artificialintelligencenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import newsservice.NewsService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected first titles of pages one and two for each sort order. They must match the
     * service's articles.json.
     */
    private static final String MOST_POPULAR = "New chip promises cheaper artificial intelligence at the edge";
    private static final String NEWEST = "Artificial intelligence spots potholes from bus cameras";
    private static final String PAGE_TWO_MOST_POPULAR = "Artificial intelligence model learns to translate whale songs";
    private static final String PAGE_TWO_NEWEST = "Artificial intelligence sorts recycling on a busy belt";

    /**
     * Static, so one server serves every test and is stopped once after the last one.
     */
    private static NewsService newsService;
    private MainActivity activity;

    @BeforeClass
    public static void startNewsService() throws Exception {
        newsService = new NewsService();
    }

    @AfterClass
    public static void stopNewsService() {
        newsService.stop();
    }

    @Before
    public void pointAtTheNewsService() {
        // Reset before every test because some tests point the property at a dead port.
        System.setProperty("newsapi.url", newsService.url());
    }

    @Test
    public void startShowsPageOneByPopularity() throws Exception {
        startAndWaitForRows(10);
        assertEquals(MOST_POPULAR, rowText(0, R.id.articleTitle));
        assertEquals("Priya Raman", rowText(0, R.id.articleAuthor));
        assertEquals("12-03-2026", rowText(0, R.id.articleDate));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void tappingARowOpensItsArticleInACustomTab() throws Exception {
        startAndWaitForRows(10);
        // The row at index 1 of page one by popularity must carry the link a19.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://news.example.com/a19", started.getDataString());
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPageOnce() throws Exception {
        startAndWaitForRows(10);
        // Lets the first layout finish, so the scroll below has rows to move over.
        shadowOf(Looper.getMainLooper()).idle();
        // The user scrolls to the last row and keeps scrolling there while page 2 is on its way.
        activity.recyclerView.scrollBy(0, 10000);
        activity.recyclerView.scrollBy(0, -50);
        activity.recyclerView.scrollBy(0, 100);
        waitFor(() -> rowCount() == 20);
        // The sleep and idle give a duplicate request time to arrive and be applied, so a second
        // append would show up in the count below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, rowCount());
        assertEquals(PAGE_TWO_MOST_POPULAR, rowText(10, R.id.articleTitle));
        // page holds the next page to request. After pages 1 and 2 have loaded, it is 3.
        assertEquals(3, pageField().getInt(activity));
    }

    @Test
    public void trendingReloadsFromPageOneByPopularity() throws Exception {
        startAndWaitForRows(10);
        activity.recyclerView.scrollToPosition(9);
        waitFor(() -> rowCount() == 20);
        clickBottomBar(R.id.nav_trending);
        // The list empties at once on the click, before the reload arrives.
        assertEquals(0, rowCount());
        waitFor(() -> rowCount() == 10);
        assertEquals(MOST_POPULAR, rowText(0, R.id.articleTitle));
        // After the reload brings page 1 again, the next page is back to 2.
        assertEquals(2, pageField().getInt(activity));
    }

    @Test
    public void newReloadsFromPageOneNewestFirstAndScrollsOnNewestFirst() throws Exception {
        startAndWaitForRows(10);
        clickBottomBar(R.id.nav_new);
        assertEquals(0, rowCount());
        waitFor(() -> rowCount() == 10);
        assertEquals(NEWEST, rowText(0, R.id.articleTitle));
        // The date is shown as month, day, year.
        assertEquals("12-17-2026", rowText(1, R.id.articleDate));
        activity.recyclerView.scrollToPosition(9);
        waitFor(() -> rowCount() == 20);
        assertEquals(PAGE_TWO_NEWEST, rowText(10, R.id.articleTitle));
    }

    @Test
    public void afterAFailedFirstLoadTrendingAndNewAreIgnored() throws Exception {
        // Binding and then closing a socket gives a port that nothing listens on, so the first
        // fetch is refused and fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("newsapi.url", "http://127.0.0.1:" + closedPort + "/v2/everything");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A hidden progress bar shows that the failed fetch has finished.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        clickBottomBar(R.id.nav_new);
        clickBottomBar(R.id.nav_trending);
        // No adapter was built, yet the bottom bar still moved its selection to trending.
        assertNull(activity.adapter);
        assertEquals(R.id.nav_trending, ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    @Test
    public void mediaOpensTheMediaScreen() throws Exception {
        startAndWaitForRows(10);
        clickBottomBar(R.id.nav_media);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startPostsTheNotificationThatOpensMainActivity() throws Exception {
        startAndWaitForRows(10);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Exactly one notification must be posted, on the channel with the fixed id checked here.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("A.I. Daily News", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("44841479", posted.getChannelId());
        assertNotNull(manager.getNotificationChannel("44841479"));
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void withoutANetworkItSaysSoAndFetchesNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity must treat itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so this runs the full five seconds. That gives a fetch the
        // time it would need to show that none happened.
        waitFor(() -> false);
        assertEquals("Internet is Not Available, Please Restart App", ShadowToast.getTextOfLatestToast());
        assertEquals("Internet is Not Available, Restart App",
                ((TextView) activity.findViewById(R.id.internet)).getText().toString());
        assertNull(activity.adapter);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Offline, the media tab must start no activity.
        clickBottomBar(R.id.nav_media);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreadableAnswerKeepsTheRowsAndHidesTheProgressBar() throws Exception {
        startAndWaitForRows(10);
        // setSoTimeout makes accept throw after two seconds if no request comes, so the test fails
        // instead of hanging.
        try (ServerSocket noAnswer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            noAnswer.setSoTimeout(2000);
            System.setProperty("newsapi.url", "http://127.0.0.1:" + noAnswer.getLocalPort() + "/v2/everything");
            activity.recyclerView.scrollToPosition(9);
            shadowOf(Looper.getMainLooper()).idle();
            // The next page's request arrives and the connection closes without an answer.
            noAnswer.accept().close();
        }
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(10, rowCount());
        // The failed page is not counted: the next page stays 2, and the ten rows remain.
        assertEquals(2, pageField().getInt(activity));
    }

    /** Runs the main looper until done holds or five seconds have passed: the fetch runs on a background thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without failing, so callers assert the expected state afterwards.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startAndWaitForRows(int rows) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rowCount() == rows);
        assertEquals(rows, rowCount());
    }

    private int rowCount() {
        // Before the first successful load the adapter is null, which counts as zero rows.
        return activity.adapter == null ? 0 : activity.adapter.getItemCount();
    }

    private String rowText(int position, int viewId) {
        // A new holder bound to position reads any row without depending on which rows are laid
        // out.
        RecyclerViewAdapter.ViewHolder holder = activity.adapter.createViewHolder(activity.recyclerView, 0);
        activity.adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    private void clickBottomBar(int itemId) {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        // Clicking the item's view runs the bottom bar's listener as a tap would.
        nav.findViewById(itemId).performClick();
    }

    private static Field pageField() throws NoSuchFieldException {
        // Reflection, because page is private to MainActivity.
        Field page = MainActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        return page;
    }
}
