// Stand-in for androidx.documentfile's androidx.documentfile.provider.DocumentFile
// (androidx.documentfile:documentfile): a single document named by a Uri, as fromSingleUri gives it.
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public final class DocumentFile {

    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromSingleUri(Context context, Uri singleUri) {
        return new DocumentFile(context, singleUri);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Deletes the document through its provider (DocumentsContract for a document Uri, else
     * ContentResolver.delete); false if that fails, or if the Uri is not a content:// Uri.
     */
    public boolean delete() {
        try {
            if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                return false;
            }
            if (DocumentsContract.isDocumentUri(context, uri)) {
                return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            }
            // This ContentResolver.delete fallback is extra here; DocumentFile's single-Uri delete
            // only calls DocumentsContract.deleteDocument, false when that throws.
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
