package dotcom.flagphotoblender.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import dotcom.flagphotoblender.R;

/**
 * Start screen. Start opens the frame picker; Back asks ExitActivity, and only its RESULT_OK
 * closes the app.
 */
public class MainActivity extends AppCompatActivity {

    /** The photo picked in FrameList. */
    public static Uri imageUri;
    private static final int RE_EXIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fetched now, so the exit screen has its ad by the time it opens.
        ExitActivity.customInterstitialAdDialog();
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FrameList.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), RE_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RE_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
