/*
 * Opens the help screen on a fresh Device state, checks its toolbar title and icon, and checks
 * that the toolbar's back button finishes the activity.
 */
package com.zalredex.exchangerate;

import android.widget.ImageView;

import com.zalredex.exchangerate.activity.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        Device.fresh();
    }

    @Test
    public void helpShowsItsTitleAndBackClosesIt() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Help", SettingsTest.text(help, R.id.toolbar_title));
        assertNotNull(((ImageView) help.findViewById(R.id.toolbar_icon)).getDrawable());
        // The activity must not be finishing before the click, so the isFinishing check afterwards
        // shows that the back button closed it, not setup.
        assertFalse(help.isFinishing());
        help.findViewById(R.id.toolbar_back_button).performClick();
        assertTrue(help.isFinishing());
    }
}
