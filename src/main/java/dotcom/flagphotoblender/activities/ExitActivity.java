/*
 * Shows an exit confirmation screen with a grid of promoted apps and, when the shared ad flags
 * allow, a full-screen banner ad after a two-second loading spinner. The promoted-app data lives
 * in static lists in Utils. If those lists are already filled, the grid is bound directly;
 * otherwise a background request fills them and then binds the grid. Tapping a grid item or the
 * banner opens its link with an ACTION_VIEW intent. The yes button finishes with RESULT_OK, the no
 * button finishes with the default canceled result, and back is swallowed. The static
 * customInterstitialAdDialog refreshes the banner fields in Utils for whichever screen reads them
 * next.
 */
package dotcom.flagphotoblender.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.flagphotoblender.BackDialogExit.CallAPI;
import dotcom.flagphotoblender.R;
import dotcom.flagphotoblender.adapter.AppList_Adapter;
import dotcom.flagphotoblender.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {
    private GridView appGrid;
    private CardView button_download;
    private TextView yes, no;
    private ImageView set_banner,ic_close;
    boolean doubleBackToExitPressedOnce = false;
    private ProgressDialog progress;
    /**
     * Main-thread handler that runs the delayed spinner dismissal; onDestroy clears it so the
     * posted runnable cannot fire after the activity is gone.
     */
    private final Handler pdCanceller = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        getSupportActionBar().hide();
        appGrid = findViewById(R.id.gvAppList);

        // A non-empty icon list means an earlier fetch already filled all three parallel lists, so
        // no new request is made for this screen.
        if (Utils.listIcon_back.size() > 0) {
            showMoreApps();
        } else {
            CallApiForBackDialog();
        }

        bindConfirmExit();
        CustomADWithProgress();
    }

    /**
     * The ad path runs only when status is exactly "true" and the banner URL is non-empty. For
     * example, status "true" with banner "" shows neither the spinner nor the ad. matches() is a
     * whole-string regex match, so these literals behave like equality checks.
     */
    private void CustomADWithProgress() {
        if (Utils.status.matches("true") && !Utils.ad_banner.matches("")) {
            progress = new ProgressDialog(ExitActivity.this);
            progress.setMessage("Loading...");
            progress.show();
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progress.cancel();
                    // The user may have tapped yes or no during the two-second wait; skipping the
                    // dialog then avoids showing a window on a finishing activity.
                    if (!isFinishing()) {
                        customInterstitialAd();
                    }
                }
            };
            pdCanceller.postDelayed(progressRunnable, 2000);
        }
    }

    /**
     * Clears the three banner fields first, so until the response arrives readers see an empty
     * banner and the ad stays off. The request runs on a new thread and this method returns at
     * once. On success, status is stored and each entry of "data" overwrites the fields, so the
     * last entry wins. An empty array leaves the banner empty, and the failure callback leaves
     * everything cleared.
     */
    public static void customInterstitialAdDialog() {
        Utils.ads_name = "";
        Utils.ad_banner = "";
        Utils.ads_link = "";
        new Thread(new Runnable() {
            public void run() {
                CallAPI.callGet("", "ads/" + Utils.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int responseCode, String strResponse) {
                        System.out.println("Response-" + strResponse);
                        System.out.println("Code-" + responseCode);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(strResponse);
                            JSONArray jArray = json.getJSONArray("data");
                            Utils.status = json.getString("status");
                            for (int d = 0; d < jArray.length(); d++) {
                                JSONObject objJson = jArray.getJSONObject(d);
                                String ads_link = objJson.getString("ads_link");
                                // The response's "banner" value is a file name that is appended to
                                // a fixed image path to form the full URL.
                                String banner = "http://banner-host.example/diversity/images/banner/" + objJson.getString("banner");
                                String ads_name = objJson.getString("ads_name");
                                System.out.println("ads_link -" + ads_link);
                                System.out.println("banner -" + banner);
                                System.out.println("ads_name -" + ads_name);
                                Utils.ad_banner = banner;
                                Utils.ads_link = ads_link;
                                Utils.ads_name = ads_name;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String strResponse) {
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a translucent full-screen dialog sized to the display's pixel width and height, loads
     * the banner into it with Glide, and makes a tap open the ad link and then dismiss.
     */
    private void customInterstitialAd() {
        final Dialog dialog = new Dialog(ExitActivity.this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        set_banner = dialog.findViewById(R.id.set_banner);
        Glide.with(getApplicationContext()).load(Utils.ad_banner).into(set_banner);
        set_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStore();
                dialog.dismiss();
            }
        });
        // The flags are checked again because they are static and may have been changed, for
        // example cleared by customInterstitialAdDialog, during the two-second delay.
        if (Utils.status.matches("true") && !Utils.ad_banner.matches("")) {
            dialog.show();
        }
    }

    /**
     * Opens Utils.ads_link with any app that handles the URI; if none resolves it, a toast is
     * shown instead of the activity crashing.
     */
    public void gotoStore() {
        Uri uri = Uri.parse(Utils.ads_link);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo returns null); otherwise
     * returns whether that network is connected or in the middle of connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void bindConfirmExit() {
        yes = findViewById(R.id.btnYes);
        no = findViewById(R.id.btnNo);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK lets the launching screen tell a confirmed exit apart from the no
                // button, which leaves the default canceled result.
                setResult(RESULT_OK);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The three lists are cleared before fetching so stale entries are not mixed with new ones.
     * The request runs on a new thread. On success it stores the account link, privacy link and
     * status, then appends name, link and icon in lockstep, so index i means the same app in every
     * list. If parsing throws, showMoreApps is not called and the grid stays empty. A failed
     * request does nothing.
     */
    private void CallApiForBackDialog() {
        Utils.listIcon_back.clear();
        Utils.listName_back.clear();
        Utils.listUrl_back.clear();
        new Thread(new Runnable() {
            public void run() {
                CallAPI.callGet("", "app_link/fotolable_exit2/" + Utils.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int responseCode, String strResponse) {
                        System.out.println("Response-" + strResponse);
                        System.out.println("Code-" + responseCode);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(strResponse);
                            JSONArray jArray = json.getJSONArray("data");
                            Utils.acc_link = json.getString("ac_link");
                            Utils.privacy_policy = json.getString("privacy_link");
                            Utils.status = json.getString("status");

                            for (int d = 0; d < jArray.length(); d++) {
                                JSONObject objJson = jArray.getJSONObject(d);
                                String app_name = objJson.getString("application_name");
                                String app_link = objJson.getString("application_link");
                                String app_icon = objJson.getString("icon_link");
                                System.out.println("photo_url -" + app_name);
                                System.out.println("photo_url -" + app_link);
                                System.out.println("photo_url -" + app_icon);
                                Utils.listIcon_back.add(app_icon);
                                Utils.listName_back.add(app_name);
                                Utils.listUrl_back.add(app_link);
                            }
                            // This runs on the network thread, which is why showMoreApps posts its
                            // setAdapter call to the UI thread.
                            showMoreApps();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String strResponse) {
                    }
                });
            }
        }).start();
    }

    /**
     * The adapter is handed the shared static lists themselves. setAdapter is wrapped in
     * runOnUiThread because this method is also reached from the network thread. The click handler
     * indexes listUrl_back by grid position, so it depends on the three lists staying the same
     * length and order.
     */
    private void showMoreApps() {
        final AppList_Adapter.BackActivityListAdapter adapterApp = new AppList_Adapter.BackActivityListAdapter(ExitActivity.this, Utils.listUrl_back, Utils.listIcon_back, Utils.listName_back);
        runOnUiThread(new Runnable() {
            public void run() {
                appGrid.setAdapter(adapterApp);
            }
        });

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third tile (position 2) opens listUrl_back.get(2), the
                // link stored alongside the third icon.
                Uri uri = Uri.parse(Utils.listUrl_back.get(position));
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending spinner runnable and dismisses the spinner so neither outlives the
        // activity's window.
        pdCanceller.removeCallbacksAndMessages(null);
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the user leaves through the yes/no buttons.
    }
}
