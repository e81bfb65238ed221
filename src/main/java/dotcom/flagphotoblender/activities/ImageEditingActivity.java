package dotcom.flagphotoblender.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import dotcom.flagphotoblender.R;

/**
 * Editor: the picked photo with the chosen frame ("FrmID") over it. Save blends the two into one
 * picture for the share screen and returns RESULT_OK; Back returns without a result.
 */
public class ImageEditingActivity extends AppCompatActivity {

    /** The blended picture, kept for ShareActivity. */
    public static Bitmap finalBitmap;
    private int frmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        frmId = getIntent().getIntExtra("FrmID", 0);
        ((ImageView) findViewById(R.id.ivPhoto)).setImageBitmap(FrameList.selectedBitmap);
        ((ImageView) findViewById(R.id.ivFrame)).setImageResource(frmId);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalBitmap = blend(FrameList.selectedBitmap);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Draws the frame, stretched to the photo's size, over a copy of the photo. */
    private Bitmap blend(Bitmap photo) {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0, 0, null);
        Drawable frame = ContextCompat.getDrawable(this, frmId);
        frame.setBounds(0, 0, result.getWidth(), result.getHeight());
        frame.draw(canvas);
        return result;
    }
}
