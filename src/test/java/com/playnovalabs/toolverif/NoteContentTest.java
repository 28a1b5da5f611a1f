/*
 * Drives the note field the way a keyboard would. It gets the field's input connection, checks
 * that it offers image types, and commits content URIs that a test provider serves as text. Two
 * commits land in order. A commit whose URI read permission cannot be taken is refused and leaves
 * the field unchanged.
 */
package com.playnovalabs.toolverif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import com.android.internal.inputmethod.IInputContentUriToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NoteContentTest {

    @Test
    public void contentCommittedThroughTheNoteFieldLandsInIt() {
        // The provider is registered before the activity starts, so URIs under that authority
        // resolve when the committed content is read.
        Robolectric.setupContentProvider(TextProvider.class, "notes.example");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = activity.noteInput.onCreateInputConnection(editorInfo);
        // Without this MIME list a keyboard would not offer to send images to the field.
        assertArrayEquals(new String[]{"image/*"}, editorInfo.contentMimeTypes);

        ClipDescription description = new ClipDescription("note", new String[]{"image/png"});
        // Flag 0 asks for no read permission. Flag 1, INPUT_CONTENT_GRANT_READ_URI_PERMISSION, is
        // used below, and the refused case shows the permission is then requested and a failed
        // grant turns into false.
        assertTrue(connection.commitContent(new InputContentInfo(Uri.parse("content://notes.example/a"), description), 0, null));
        // The provider serves each URI's path, so the field gets "/a".
        assertEquals("/a", activity.noteInput.getText().toString());
        assertTrue(connection.commitContent(new InputContentInfo(Uri.parse("content://notes.example/b"), description), 1, null));
        assertEquals("/a/b", activity.noteInput.getText().toString());

        InputContentInfo refused = new InputContentInfo(Uri.parse("content://notes.example/c"), description);
        // requestPermission calls the token's take(), so throwing there is how a denied grant
        // appears.
        refused.setUriToken(new IInputContentUriToken.Default() {
            @Override
            public void take() {
                throw new SecurityException("no read permission");
            }
        });
        assertFalse(connection.commitContent(refused, 1, null));
        assertEquals("/a/b", activity.noteInput.getText().toString());
    }

    /**
     * Serves each content URI's path as its text.
     */
    public static final class TextProvider extends ContentProvider {

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // A temp file in the cache directory holds the path as UTF-8 text and is opened
                // read-only for the reader.
                File file = File.createTempFile("content", ".txt", getContext().getCacheDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(uri.getPath().getBytes(StandardCharsets.UTF_8));
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The text/plain type lets coerceToText read the stream as text.
         */
        public String getType(Uri uri) { return "text/plain"; }
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

    }

}
