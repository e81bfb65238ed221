package dotcom.flagphotoblender.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import dotcom.flagphotoblender.R;

/**
 * Share screen: shows the finished picture, and Share sends it through a chooser.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.ivFinal)).setImageBitmap(ImageEditingActivity.finalBitmap);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in MediaStore first, so the receiving app gets a content Uri it can read.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                        ImageEditingActivity.finalBitmap, getString(R.string.app_name), null);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
