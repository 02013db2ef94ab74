/*
 * Serves as the MediaStore provider in tests. Inserted rows are kept in a list, and each row's
 * index is the id appended to the external images Uri. Queries, getType and openFile look a row up
 * by that numeric last segment. delete empties every row whose DATA equals the first selection
 * argument, and call inserts a row for a path so a file can be reached through a content Uri.
 */
package quavoza.nameoncake.namephotooncake;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore: rows of files with their columns (path, type, orientation). */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Indexes are ids. Rows are never removed, only emptied, so the ids of later rows stay fixed.
     */
    final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied, so later changes by the caller do not reach the stored row.
        rows.add(new ContentValues(values));
        // The first row gets id 0, appended as the last segment of the external images Uri.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size() - 1);
    }

    ContentValues row(Uri uri) {
        String last = uri.getLastPathSegment();
        // A collection (.../images/media, as in a gallery pick) has no row.
        int id = last != null && last.matches("\\d+") ? Integer.parseInt(last) : -1;
        // Example: a last segment of 3 with four rows gives rows.get(3); a collection Uri gives -1
        // and so null.
        return id >= 0 && id < rows.size() ? rows.get(id) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        ContentValues row = row(uri);
        // A missing row yields an empty cursor with the requested columns. An emptied row yields
        // one row of nulls.
        if (row != null) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int deleted = 0;
        for (ContentValues row : rows) {
            // The selection text is not read; only args[0] is compared with DATA. Emptied rows are
            // skipped, so a second delete counts zero.
            if (row.size() > 0 && args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                row.clear();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Needs a Uri naming a row with a DATA path; the mode string such as "w" is parsed into
        // ParcelFileDescriptor flags.
        return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode));
    }

    /** The scan that the platform asks for when a camera is to write into a file:// Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // method and extras are not read; arg is taken as the file path.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return row(uri) == null ? null : row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates are accepted and ignored, and zero rows are reported.
        return 0;
    }
}
