/*
 * Click handler that checks an image is chosen and the text field is not empty, then clears the
 * field and passes its text to the activity's text editor.
 */
package digit.solutions.dpandstatus.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SaveTextListener implements android.view.View.OnClickListener {
  final EditDpActivity activity;

  SaveTextListener(EditDpActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.imageUri == null)
      android.widget.Toast.makeText(activity, "No Image Selected", android.widget.Toast.LENGTH_SHORT).show();
    else if (TextUtils.isEmpty(activity.textInput.getText().toString()))
      activity.textInput.setError("Enter the text");
    else {


      String textToDraw = activity.textInput.getText().toString();
      // The text is read before the field is cleared.
      activity.textInput.setText("");
      activity.startTextEditor(textToDraw);
    }
  }
}
