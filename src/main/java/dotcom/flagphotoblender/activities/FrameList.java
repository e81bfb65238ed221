/*
 * Shows a horizontal strip of 20 frame thumbnails. Tapping one records its position, checks
 * read-storage permission on API 23 and above, and opens the gallery picker. The picked image's
 * Uri goes into MainActivity.imageUri and its decoded bitmap into the static selectedBitmap.
 * ImageEditingActivity is then started with the chosen frame's id under "FrmID", and an AdMob
 * interstitial is shown if one is loaded. When the editor returns RESULT_OK, ShareActivity is
 * opened and this screen finishes. A native express ad is shown only when the device is online.
 */
package dotcom.flagphotoblender.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import dotcom.flagphotoblender.R;
import dotcom.flagphotoblender.adapter.FrameAdapter;
import dotcom.flagphotoblender.model.FrameModel;
import dotcom.flagphotoblender.utility.HorizontalListView;

import java.util.ArrayList;

public class FrameList extends AppCompatActivity {

    ArrayList<FrameModel> frameList;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * The request codes differ so onActivityResult can tell a gallery pick from the editor's
     * return; MY_REQUEST_CODE tags the permission request.
     */
    private static final int RE_GALLERY = 1;
    private static final int MY_REQUEST_CODE = 2;
    private static final int ACT_FLAG = 3;
    private String mCurrentPhotoPath;
    /**
     * Set on tap and read only after the gallery returns, so the chosen frame must stay in this
     * field across the round trip to the picker.
     */
    private int framePosition;
    private InterstitialAd interstitialAd;
    /**
     * Static, so it outlives this activity instance; it holds the full decoded photo from the last
     * successful pick.
     */
    public static Bitmap selectedBitmap;
    FrameAdapter frameAdapter;
    HorizontalListView grid_Frame;
    AdView adViewfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_frame_list);
        // The ad must be created before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        shownativeGoogle();
        // The frame list has to be built before the adapter is constructed, because the adapter
        // receives frameList.
        setArraylistForFrame();
        grid_Frame = findViewById(R.id.grid_Frame);
        frameAdapter = new FrameAdapter(FrameList.this, frameList);
        grid_Frame.setAdapter(frameAdapter);

        grid_Frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                framePosition = position;
                // Runtime permission applies from API 23. When the permission is not granted, this
                // tap only requests it and the gallery is not opened.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_REQUEST_CODE);
                    }
                } else {
                    openGallery();
                }
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * List order fixes grid order: position 0 is f1 and position 19 is f20. Each entry pairs a
     * thumbnail with its full frame, and the full frame's id is sent to the editor.
     */
    private void setArraylistForFrame() {
        frameList = new ArrayList<>(); frameList.add(new FrameModel(R.mipmap.f1_thumb, R.mipmap.f1));
        frameList.add(new FrameModel(R.mipmap.f2_thumb, R.mipmap.f2));
        frameList.add(new FrameModel(R.mipmap.f3_thumb, R.mipmap.f3));
        frameList.add(new FrameModel(R.mipmap.f4_thumb, R.mipmap.f4));
        frameList.add(new FrameModel(R.mipmap.f5_thumb, R.mipmap.f5));
        frameList.add(new FrameModel(R.mipmap.f6_thumb, R.mipmap.f6));
        frameList.add(new FrameModel(R.mipmap.f7_thumb, R.mipmap.f7));
        frameList.add(new FrameModel(R.mipmap.f8_thumb, R.mipmap.f8));
        frameList.add(new FrameModel(R.mipmap.f9_thumb, R.mipmap.f9));
        frameList.add(new FrameModel(R.mipmap.f10_thumb, R.mipmap.f10));
        frameList.add(new FrameModel(R.mipmap.f11_thumb, R.mipmap.f11));
        frameList.add(new FrameModel(R.mipmap.f12_thumb, R.mipmap.f12));
        frameList.add(new FrameModel(R.mipmap.f13_thumb, R.mipmap.f13));
        frameList.add(new FrameModel(R.mipmap.f14_thumb, R.mipmap.f14));
        frameList.add(new FrameModel(R.mipmap.f15_thumb, R.mipmap.f15));
        frameList.add(new FrameModel(R.mipmap.f16_thumb, R.mipmap.f16));
        frameList.add(new FrameModel(R.mipmap.f17_thumb, R.mipmap.f17));
        frameList.add(new FrameModel(R.mipmap.f18_thumb, R.mipmap.f18));
        frameList.add(new FrameModel(R.mipmap.f19_thumb, R.mipmap.f19));
        frameList.add(new FrameModel(R.mipmap.f20_thumb, R.mipmap.f20));
    }

    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker or the editor, is
        // ignored and leaves this screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RE_GALLERY:
                    MainActivity.imageUri = data.getData();
                    try {
                        selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), MainActivity.imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Could not open this photo", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent intent = new Intent(FrameList.this, ImageEditingActivity.class);
                    // For example, tapping the third thumbnail sets framePosition to 2, so the
                    // frame id of the f3 entry is sent.
                    intent.putExtra("FrmID", frameList.get(framePosition).getFrmId());
                    startActivityForResult(intent, ACT_FLAG);
                    // The interstitial is shown after the editor starts, so when it is loaded it
                    // appears over the editor.
                    showAdmobInterstitial();
                    break;
                // The editor finished with RESULT_OK. This screen finishes after opening the share
                // screen, so back from sharing does not return to the frame list.
                case ACT_FLAG:
                    Log.e("exit frame list"," ");
                    startActivity(new Intent(this, ShareActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closing the ad triggers loadAdmobAd, so a fresh ad starts loading for the next pick. The
     * open and loaded callbacks do nothing.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }
        };

        interstitialAd.setAdListener(adListener);
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Does nothing while the ad is still loading or after a failed load, so the flow continues
     * without an ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }


    /**
     * The ad container is hidden when offline and loaded only when isOnline reports a connected or
     * connecting network.
     */
    private void shownativeGoogle() {
        LinearLayout llAdView = findViewById(R.id.llAdView);
        if (isOnline()) {
            llAdView.setVisibility(View.VISIBLE);
            Log.v("hghjjh", "fdfdgdf");
            NativeExpressAdView adView = findViewById(R.id.adView1);
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);
        } else {
            llAdView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("exit frame list"," ");
    }
}
