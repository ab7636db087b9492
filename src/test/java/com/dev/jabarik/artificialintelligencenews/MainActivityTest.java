package com.dev.jabarik.artificialintelligencenews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startMainScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mediaOpensTheMediaScreen() {
        clickBottomBar(R.id.nav_media);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
    }

    private void clickBottomBar(int itemId) {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        nav.findViewById(itemId).performClick();
    }
}
