/*
 * Checks under Robolectric that tapping MainActivity's primary call-to-action button toggles a
 * loading state, and that a second tap undoes it.
 */
package com.obvavan.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tapTogglesTheProgressAndRestoresTheLabel() {
        // setupActivity runs the activity through create, start and resume, so its inflated views
        // can be found.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button button = (Button) activity.findViewById(R.id.button_primary_cta);
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress_primary_cta);
        assertEquals("Progress button", button.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());

        button.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("", button.getText().toString());
        assertFalse(button.isEnabled());

        // performClick calls the click listener even while the button is disabled, so this second
        // tap still reaches the toggle.
        button.performClick();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Progress button", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
