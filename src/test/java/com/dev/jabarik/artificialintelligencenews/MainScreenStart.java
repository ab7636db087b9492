package com.dev.jabarik.artificialintelligencenews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import newsservice.NewsService;

/**
 * The start: the host's part of running the app here. Starts the stand-in news service, points the
 * app at it, launches MainActivity, prints what the main screen shows and writes a picture of it to
 * target/main-screen.png. Not named *Test, so the suite does not run it: mvn test -Dtest=MainScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStart {

    @Test
    public void start() throws Exception {
        NewsService newsService = new NewsService();
        System.setProperty("newsapi.url", newsService.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainActivityTest.waitFor(() -> activity.adapter != null);
            System.out.println("Toolbar: \"" + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\"");
            for (int i = 0; i < activity.adapter.getItemCount(); i++) {
                RecyclerViewAdapter.ViewHolder row = activity.adapter.createViewHolder(activity.recyclerView, 0);
                activity.adapter.bindViewHolder(row, i);
                System.out.println((i + 1) + ". " + row.titleView.getText() + " | " + row.authorView.getText()
                        + " | " + row.dateView.getText());
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/main-screen.png");
        } finally {
            newsService.stop();
        }
    }
}
