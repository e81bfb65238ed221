/*
 * Checks MainActivity's two ways out under Robolectric: Start opens FrameList, and Back opens
 * ExitActivity for a result that decides whether the start screen closes.
 */
package dotcom.flagphotoblender.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import dotcom.flagphotoblender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensFramePicker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(FrameList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksExitScreenAndOnlyYesCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        // Back uses startActivityForResult, so the intent is taken from the for-result record;
        // receiveResult then answers it under the request code MainActivity gave.
        Intent exit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // A cancel leaves the start screen open; only the later RESULT_OK finishes it.
        shadow.receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadow.receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
