/*
 * Shows a picture from the app's folder on external storage, lets the user draw text on it in the
 * TextOnImage library's editor screen, and shows the edited result. onCreate resolves the file
 * named by the "dpurl" extra, keeps its file Uri in imageUri, loads it with Glide and attaches
 * listener objects to the two buttons. startTextEditor launches the editor for a result, and
 * onActivityResult decodes the returned image into bitmap. Once bitmap is set, the next edit
 * starts from a MediaStore copy of it rather than the original file, so text edits stack on each
 * other.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lorvador.textonimage.TextOnImage;

import digit.solutions.dpandstatus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class EditDpActivity extends AppCompatActivity {

    ImageView editImage;
    EditText textInput;

    Button addTextButton;
    Button saveButton;
    SpinKitView spinner;
    /**
     * Null until the editor returns a successful edit. After that it holds the edited image, and
     * startTextEditor uses it in place of imageUri.
     */
    Bitmap bitmap;
    Uri imageUri;

    /**
     * Starts the editor with inText drawn in white at size 20. The input image is either the last
     * edited bitmap, saved into MediaStore first, or the original file. If saving the bitmap
     * returns null, a toast is shown and the editor is not started.
     */
    void startTextEditor(String inText) {

        Intent intent = new Intent(EditDpActivity.this, TextOnImage.class);

        Bundle extras = new Bundle();
        if(bitmap!=null) {
            Uri savedUri = saveBitmap(this,bitmap);
            if (savedUri == null) {
                Toast.makeText(this, "Try again later...", Toast.LENGTH_SHORT).show();
                return;
            }
            extras.putString(TextOnImage.IMAGE_IN_URI, savedUri.toString());
        }else
        {
            extras.putString(TextOnImage.IMAGE_IN_URI, imageUri.toString());
        }

        extras.putString(TextOnImage.TEXT_COLOR, "#ffffff");
        extras.putFloat(TextOnImage.TEXT_FONT_SIZE, 20.0f);
        extras.putString(TextOnImage.TEXT_TO_WRITE, inText);

        intent.putExtras(extras);

        // The editor's answer arrives in onActivityResult under TextOnImage.REQUEST_CODE.
        startActivityForResult(intent, TextOnImage.REQUEST_CODE);
    }

    /**
     * Returns the content Uri that MediaStore reports for the inserted image, titled "Title", or
     * null when the insert fails.
     */
    public Uri saveBitmap(Context context, android.graphics.Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage creates a new gallery entry on each call, so every repeated edit adds
        // another image to MediaStore.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the editor's results are handled here. Every result, handled or not, still reaches
        // the superclass call at the end.
        if (requestCode == TextOnImage.REQUEST_CODE) {
            if (resultCode == TextOnImage.RESULT_SUCCESS) {

                // On success the editor returns its output as a Uri string. Decoding it into
                // bitmap is what makes the next startTextEditor call work on the edited image.
                Uri editedUri = Uri.parse(data.getStringExtra(TextOnImage.IMAGE_OUT_URI));
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), editedUri);
                    editImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == TextOnImage.RESULT_FAILED) {
                data.getStringExtra(TextOnImage.IMAGE_OUT_ERROR);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dp_layout);
        this.editImage = findViewById(R.id.edit_image);
        this.addTextButton = findViewById(R.id.btnadd);
        this.saveButton = findViewById(R.id.btnsave);
        this.textInput = findViewById(R.id.txtaddtext);
        this.spinner = findViewById(R.id.spin_kit);
        this.getSupportActionBar().setTitle("Edit Dp");

        String clickedItem = getIntent().getStringExtra("dpurl");
        // The file is expected in a dpandstatus folder at the external storage root, named by the
        // "dpurl" extra. For example, "a.jpg" becomes <root>/dpandstatus/a.jpg.
        String localPath = Environment.getExternalStorageDirectory() + "/dpandstatus/" + clickedItem;
        File file = new File(localPath);
        imageUri = Uri.fromFile(file);
        // The spinner is shown before loading starts. EditImageListener, attached below, receives
        // Glide's callbacks for this load.
        spinner.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.ALL caches both the decoded source and the transformed result.
        RequestBuilder<Drawable> requestBuilder = Glide.with(EditDpActivity.this).load(localPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.listener(new EditImageListener(this));
        requestBuilder.into(this.editImage);
        addTextButton.setOnClickListener(new SaveTextListener(this));
        saveButton.setOnClickListener(new SaveImageListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
