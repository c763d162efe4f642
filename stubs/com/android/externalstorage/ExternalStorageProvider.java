/*
 * Serves documents from plain files under the provider's authority, answering queries about them,
 * opening them and deleting them.
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the phone's storage documents provider, which Robolectric does not have. A
 * document's id is its file's path. It answers what DocumentFile and ContentResolver ask of it:
 * a file's name, size, date, type and flags, opening the file, and deleting it.
 */
public class ExternalStorageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private static final String[] COLUMNS = {Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS};

    /**
     * The document id is taken as a file path itself, unlike the phone's provider, whose ids name
     * a storage root before the path.
     */
    private static File fileOf(Uri documentUri) {
        return new File(DocumentsContract.getDocumentId(documentUri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileOf(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if (file.isFile()) {
            cursor.newRow()
                    .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_SIZE, file.length())
                    .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                    .add(Document.COLUMN_MIME_TYPE, "application/octet-stream")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        // Like the phone's provider, a document that is gone is not created again.
        if (!file.isFile()) {
            throw new FileNotFoundException("Missing file for " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (DocumentsContract.METHOD_DELETE_DOCUMENT.equals(method)) {
            Uri documentUri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            if (!fileOf(documentUri).delete()) {
                throw new IllegalStateException("Failed to delete " + documentUri);
            }
            return null;
        }
        return super.call(method, arg, extras);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the phone's provider gives the document's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
