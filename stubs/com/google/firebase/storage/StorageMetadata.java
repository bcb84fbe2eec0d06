// Stand-in for the Firebase SDK class com.google.firebase.storage.StorageMetadata.
package com.google.firebase.storage;

public class StorageMetadata {
    private final String name;

    StorageMetadata(String name) {
        this.name = name;
    }

    /** The stored file's name: the last part of its path. */
    public String getName() {
        return name;
    }
}
