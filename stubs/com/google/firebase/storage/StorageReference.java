// Stand-in for the Firebase SDK class com.google.firebase.storage.StorageReference.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    final FirebaseStorage storage;
    /** "" for the root, else names joined by '/'. */
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(name);
            }
        }
        return new StorageReference(storage, childPath.toString());
    }

    /** Copies the content at uri (file: or content:) to this location. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    /** A file: Uri of the stored copy; fails when nothing was stored here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> result = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (file().isFile()) {
                result.setResult(Uri.fromFile(file()));
            } else {
                result.setException(new FileNotFoundException("Nothing is stored at " + path + "."));
            }
        });
        return result.getTask();
    }

    File file() {
        return new File(storage.folder, path);
    }
}
