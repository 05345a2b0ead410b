/*
 * Shows an image from a content Uri with text laid over it in a draggable TextView, then draws
 * that text into a copy of the image at the same spot. onCreate decodes the bitmap and styles the
 * text from the intent extras. done maps the text view's on-screen position back to bitmap pixels,
 * draws the text, writes a PNG to the cache directory and returns its Uri. Any exception on either
 * path goes to fail, which sets the failure result and finishes.
 */
package com.lorvador.textonimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import digit.solutions.dpandstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the image of extra IMAGE_IN_URI with the text TEXT_TO_WRITE (size TEXT_FONT_SIZE, colour
 * TEXT_COLOR) in a draggable view. Done draws the text into the image where it stands, saves it in
 * the cache folder and returns RESULT_SUCCESS with the file's Uri in IMAGE_OUT_URI; any failure
 * returns RESULT_FAILED with a message in IMAGE_OUT_ERROR.
 */
public class TextOnImage extends Activity {

    /**
     * TEXT_FONT_SIZE is read with getFloat, so the caller must put it as a float. TEXT_COLOR must
     * be a string that Color.parseColor accepts, such as "#FF0000".
     */
    public static final String IMAGE_IN_URI = "IMAGE_IN_URI";
    public static final String TEXT_TO_WRITE = "TEXT_TO_WRITE";
    public static final String TEXT_FONT_SIZE = "TEXT_FONT_SIZE";
    public static final String TEXT_COLOR = "TEXT_COLOR";
    public static final String IMAGE_OUT_URI = "IMAGE_OUT_URI";
    public static final String IMAGE_OUT_ERROR = "IMAGE_OUT_ERROR";
    public static final int RESULT_SUCCESS = RESULT_OK;
    /**
     * RESULT_FIRST_USER is the first code left for app use, so a failure never reads as RESULT_OK
     * or RESULT_CANCELED.
     */
    public static final int RESULT_FAILED = RESULT_FIRST_USER;
    public static final int REQUEST_CODE = 3001;

    TextView textView;
    ImageView imageView;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_on_image);
        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.textView);

        Bundle extras = getIntent().getExtras();
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(extras.getString(IMAGE_IN_URI)));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null instead of throwing when the data is not an image, so this
            // check turns that case into a failure result.
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot read the image");
            }
            imageView.setImageBitmap(bitmap);
            textView.setText(extras.getString(TEXT_TO_WRITE));
            textView.setTextSize(extras.getFloat(TEXT_FONT_SIZE));
            // A missing or unknown colour string throws here and ends the activity through fail.
            textView.setTextColor(Color.parseColor(extras.getString(TEXT_COLOR)));
            textView.setOnTouchListener(new DragTouchListener(this));
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * The colour control's onClick: the text follows every selection, OK keeps it.
     */
    public void pickColor(View view) {
        ColorPickerDialogBuilder
                .with(this)
                .setOnColorSelectedListener(new ColorSelectListener(this))
                .setPositiveButton("OK", new ColorPickListener(this))
                .setNegativeButton("Cancel", new DialogDismissListener(this))
                .build()
                .show();
    }

    /**
     * The done control's onClick. The image view shows the bitmap fit-centred, so a point of the
     * image view maps to the bitmap as (point - offset) / scale.
     */
    public void done(View view) {
        try {
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Example: a 400x800 image view and a 1000x1000 bitmap give scale min(0.4, 0.8) = 0.4.
            // The image then fills 400x400, with left 0 and top (800 - 400) / 2 = 200.
            float scale = Math.min((float) imageView.getWidth() / result.getWidth(),
                    (float) imageView.getHeight() / result.getHeight());
            float left = (imageView.getWidth() - result.getWidth() * scale) / 2;
            float top = (imageView.getHeight() - result.getHeight() * scale) / 2;

            Canvas canvas = new Canvas(result);
            // The scale is applied first so the translate below works in view pixels. With the
            // numbers above, text at view point (50, 300) lands at bitmap ((50 - 0) / 0.4, (300 -
            // 200) / 0.4) = (125, 250) and is drawn 2.5 times larger.
            canvas.scale(1 / scale, 1 / scale);
            // getX and getY are in parent coordinates, so the difference gives the text's offset
            // from the image view only when both views share a parent.
            canvas.translate(textView.getX() - imageView.getX() - left,
                    textView.getY() - imageView.getY() - top);
            textView.draw(canvas);

            File file = new File(getCacheDir(), "textonimage_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            setResult(RESULT_SUCCESS, new Intent().putExtra(IMAGE_OUT_URI, Uri.fromFile(file).toString()));
            finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        // String.valueOf turns a null message into "null", so IMAGE_OUT_ERROR always holds a
        // string.
        setResult(RESULT_FAILED, new Intent().putExtra(IMAGE_OUT_ERROR, String.valueOf(e.getMessage())));
        finish();
    }
}
