/*
 * Follows the photo path under Robolectric: a tap on FrameList's frame strip, the gallery pick,
 * ImageEditingActivity's save, and ShareActivity's chooser. Each result is fed back by hand with
 * receiveResult, and the tests check the intents each activity starts. The picture passes between
 * screens through statics, MainActivity.imageUri, FrameList.selectedBitmap and
 * ImageEditingActivity.finalBitmap, which is why one test clears selectedBitmap first. Other tests
 * cover the permission request, a cancelled pick or edit, and the ad box that needs a network.
 */
package dotcom.flagphotoblender.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import dotcom.flagphotoblender.R;
import dotcom.flagphotoblender.utility.HorizontalListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FrameListTest {

    /**
     * Builds FrameList, checks that the strip holds all 20 frames, and taps one; the position also
     * serves as the id argument.
     */
    private static FrameList tapFrame(int position) {
        FrameList activity = Robolectric.buildActivity(FrameList.class).setup().get();
        HorizontalListView strip = activity.findViewById(R.id.grid_Frame);
        assertEquals(20, strip.getAdapter().getCount());
        strip.performItemClick(strip, position, position);
        return activity;
    }

    /**
     * Robolectric leaves runtime permissions denied until granted, so this grant decides whether a
     * tap asks for permission or opens the picker.
     */
    private static void grantRead() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void tapWithoutPermissionAsksForItAndOpensNothing() {
        FrameList activity = tapFrame(0);
        // Under Robolectric a permission request shows up as a started intent with this action,
        // and no picker intent follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void pickedPhotoIsEditedSavedAndShared() {
        grantRead();
        // Cleared so that the later assertNotNull proves the pick result set a new bitmap, not one
        // left by another test.
        FrameList.selectedBitmap = null;
        FrameList activity = tapFrame(2);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A bundled resource image serves as the picked photo, so decoding has a real image to
        // read.
        Uri photo = Uri.fromFile(new File("src/main/res/mipmap/f1_thumb.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, MainActivity.imageUri);
        assertNotNull(FrameList.selectedBitmap);
        Intent edit = shadow.getNextStartedActivity();
        // Tapping position 2 picks the third frame, so R.mipmap.f3 arrives as FrmID.
        assertEquals(R.mipmap.f3, edit.getIntExtra("FrmID", 0));

        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, edit).setup().get();
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The blend keeps the photo's size, so the heights match.
        assertEquals(FrameList.selectedBitmap.getHeight(), ImageEditingActivity.finalBitmap.getHeight());

        // RESULT_OK from the editor makes FrameList open ShareActivity and finish itself.
        shadow.receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(ShareActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPickOrEditLeavesPickerAsItIs() {
        grantRead();
        FrameList activity = tapFrame(0);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        // A cancelled pick starts nothing; the same pick intent is then answered again with a
        // photo to reach the editor.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/mipmap/f1.png"))));
        Intent edit = shadow.getNextStartedActivity();
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, edit).setup().get();
        // Back in the editor sets no result, so its code stays RESULT_CANCELED, and passing that
        // back leaves FrameList open with nothing started.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        shadow.receiveResult(edit, shadowOf(editor).getResultCode(), null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareSendsPngThroughChooser() {
        // ShareActivity reads the static finalBitmap, so a small 8 by 8 bitmap is put there first.
        ImageEditingActivity.finalBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nativeAdBoxShowsOnlineOnly() {
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FrameList.class).setup().get()
                .findViewById(R.id.llAdView).getVisibility());
        Context context = RuntimeEnvironment.getApplication();
        // A null active network reads as offline, and FrameList then hides the ad box.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Robolectric.buildActivity(FrameList.class).setup().get()
                .findViewById(R.id.llAdView).getVisibility());
    }
}
