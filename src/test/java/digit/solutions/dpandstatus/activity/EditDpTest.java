/*
 * Covers editing from the DP viewer. The edit button saves the picture first. EditDpActivity then
 * shows it, and Add hands the file URI and typed text to the TextOnImage activity for a result.
 * The returned bitmap replaces the shown image, and Save writes it under a 14-digit name. Native
 * graphics mode is on so bitmaps are really decoded and drawn, which the pixel comparisons rely
 * on. The second test checks the refusals and the failure result for a picture that cannot be
 * read.
 */
package digit.solutions.dpandstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.lorvador.textonimage.TextOnImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.TestSupport;
import stubs.server.ApiServer;

/** Job 14: the viewer's edit button, EditDpActivity, TextOnImage and Save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDpTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Types the text, taps Add, and runs TextOnImage with the intent EditDpActivity started. */
    private static TextOnImage addText(EditDpActivity editor, String text, ShadowActivity.IntentForResult[] started) {
        // Add starts TextOnImage for a result instead of launching it. The test builds that
        // activity from the recorded intent and passes the record back through the one-element
        // array, so the caller can check its request code and extras.
        editor.textInput.setText(text);
        editor.findViewById(R.id.btnadd).performClick();
        started[0] = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(TextOnImage.class, started[0].intent).setup().get();
    }

    @Test
    public void textOnImageComposesThePictureAndSaveWritesIt() {
        dpActivity viewer = DpViewerTest.openFromCategory(1);
        viewer.findViewById(R.id.imgbtnedit).performClick();
        // Edit waits for the picture to be saved, which the server counts as a download, before
        // starting the editor with only the file name in dpurl.
        TestSupport.waitFor("the saved picture", () -> server.downloads("2") == 1);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals("2.png", edit.getStringExtra("dpurl"));
        EditDpActivity editor = Robolectric.buildActivity(EditDpActivity.class, edit).setup().get();
        TestSupport.waitFor("the picture", () -> editor.editImage.getDrawable() != null);

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TextOnImage composer = addText(editor, "Hello", started);
        assertEquals(TextOnImage.REQUEST_CODE, started[0].requestCode);
        File dir = new File(Environment.getExternalStorageDirectory(), "dpandstatus");
        // TextOnImage gets a file URI to the saved copy in external storage's dpandstatus folder.
        assertEquals(Uri.fromFile(new File(dir, "2.png")).toString(), started[0].intent.getStringExtra(TextOnImage.IMAGE_IN_URI));
        assertEquals("Hello", started[0].intent.getStringExtra(TextOnImage.TEXT_TO_WRITE));
        // Add empties the text field after handing the text on.
        assertEquals("", editor.textInput.getText().toString());

        View text = composer.findViewById(R.id.textView);
        float startY = text.getY();
        assertTrue(text.getHeight() > 0);
        // Touching at y 5 and moving to y 25 drags the text view by 20 pixels, so its y must
        // become startY + 20.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5, 25, 0));
        assertEquals("the text follows the finger", startY + 20, text.getY(), 0.01);

        composer.findViewById(R.id.btndone).performClick();
        // Done returns RESULT_SUCCESS with the composed picture's file URI in IMAGE_OUT_URI.
        assertEquals(TextOnImage.RESULT_SUCCESS, shadowOf(composer).getResultCode());
        Intent result = shadowOf(composer).getResultIntent();
        Bitmap composed = BitmapFactory.decodeFile(Uri.parse(result.getStringExtra(TextOnImage.IMAGE_OUT_URI)).getPath());
        Bitmap original = BitmapFactory.decodeFile(new File(dir, "2.png").getPath());
        assertEquals(original.getWidth(), composed.getWidth());
        // Same width but different pixels shows the text was drawn onto a copy of the original.
        assertFalse("the text is drawn on the picture", composed.sameAs(original));
        // The result is delivered as onActivityResult would deliver it. The editor must keep the
        // bitmap and display that same object.
        shadowOf(editor).receiveResult(started[0].intent, TextOnImage.RESULT_SUCCESS, result);
        assertSame(editor.bitmap, ((BitmapDrawable) editor.editImage.getDrawable()).getBitmap());

        editor.findViewById(R.id.btnsave).performClick();
        assertEquals("Saved...", ShadowToast.getTextOfLatestToast());
        // Only files named by exactly 14 digits plus .png match, and exactly one must appear.
        File[] saved = dir.listFiles((d, name) -> name.matches("\\d{14}\\.png"));
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(editor.bitmap));
    }

    @Test
    public void editRulesAndAnUnreadableImage() {
        // missing.png is never saved, so the editor has no readable picture.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditDpActivity.class).putExtra("dpurl", "missing.png");
        EditDpActivity editor = Robolectric.buildActivity(EditDpActivity.class, edit).setup().get();
        // Save before any text was added is refused with a toast. Add with empty text sets an
        // error on the field and starts nothing.
        editor.findViewById(R.id.btnsave).performClick();
        assertEquals("First add text...", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.btnadd).performClick();
        assertEquals("Enter the text", editor.textInput.getError().toString());
        assertNull(shadowOf(editor).getNextStartedActivity());

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TextOnImage composer = addText(editor, "Hi", started);
        // TextOnImage cannot read the input, so it finishes at once with RESULT_FAILED and an
        // error string. After that result, Save is still refused.
        assertTrue(composer.isFinishing());
        assertEquals(TextOnImage.RESULT_FAILED, shadowOf(composer).getResultCode());
        assertNotNull(shadowOf(composer).getResultIntent().getStringExtra(TextOnImage.IMAGE_OUT_ERROR));
        shadowOf(editor).receiveResult(started[0].intent, TextOnImage.RESULT_FAILED, shadowOf(composer).getResultIntent());
        editor.findViewById(R.id.btnsave).performClick();
        assertEquals("First add text...", ShadowToast.getTextOfLatestToast());
    }
}
