/*
 * Checks the two paths LauncherActivity can take. On a fresh state it stays open until the enter
 * button is clicked, then finishes and starts Main. Once one run has gone through, a later launch
 * finishes during onCreate and forwards to Main right away.
 */
package com.zalredex.exchangerate;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalredex.exchangerate.activity.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Device.fresh();
    }

    @Test
    public void firstRunShowsIntroThenEnterOpensMain() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertFalse(launcher.isFinishing());
        launcher.findViewById(R.id.enter_button).performClick();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Main shows five rows on this first start.
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    @Test
    public void laterRunGoesStraightToMain() {
        // A full first run, ended with finish(), so that the next launcher in this same test
        // counts as a later run.
        Robolectric.buildActivity(LauncherActivity.class).setup().get().finish();
        // Only create() runs, so the forward has to happen inside onCreate, before the activity is
        // ever started or shown.
        ActivityController<LauncherActivity> again = Robolectric.buildActivity(LauncherActivity.class).create();
        assertTrue(again.get().isFinishing());
        Intent next = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
