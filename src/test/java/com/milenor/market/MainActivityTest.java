/*
 * Checks the first frame of MainActivity after a fresh process: the toolbar shows Home, Download
 * tasks, My apps and Search in that order, and the main area shows the VIDEO, GAME, MUSIC and TOP
 * cards. The texts are compared only after TestHost.settle() returns.
 */
package com.milenor.market;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.freshProcess();
    }

    @Test
    public void showsToolbarAndHomeCards() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.settle();
        assertEquals(Arrays.asList("Home", "Download tasks", "My apps", "Search"),
                TestHost.visibleTexts(activity.findViewById(R.id.toolbar)));
        assertEquals(Arrays.asList("VIDEO", "GAME", "MUSIC", "TOP"),
                TestHost.visibleTexts(activity.findViewById(R.id.mainView)));
    }
}
