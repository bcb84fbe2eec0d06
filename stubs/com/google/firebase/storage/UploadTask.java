// Stand-in for the Firebase SDK class com.google.firebase.storage.UploadTask.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a Uri's bytes into the storage folder, on the main thread after the caller returns. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot {
        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        /** Where the file was stored. */
        public StorageReference getStorage() {
            return storage;
        }

        public StorageMetadata getMetadata() {
            return new StorageMetadata(storage.path.substring(storage.path.lastIndexOf('/') + 1));
        }
    }

    UploadTask(StorageReference reference, Uri uri) {
        // The copy runs on the main thread, held whole in memory; the SDK uploads in the
        // background.
        mainThread.post(() -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = reference.storage.context.getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                File file = reference.file();
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bytes.writeTo(out);
                }
                TaskSnapshot snapshot = new TaskSnapshot(reference);
                // One progress report, after the copy; the SDK reports repeatedly during upload.
                reportProgress(snapshot);
                source.setResult(snapshot);
            } catch (Exception e) {
                source.setException(e);
            }
        });
    }
}
