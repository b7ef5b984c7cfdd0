// Stand-in for the image loader's disk cache, which the app's code reaches through the loader's configuration.
package com.b.a.a.a;

import java.io.File;

/**
 * Copies of loaded images in a folder, one file per image URI.
 */
public class DiskCache {
    private final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    /**
     * The file that holds, or would hold, the copy of the image at uri.
     */
    public File a(String uri) {
        return new File(directory, String.valueOf(uri.hashCode()));
    }
}
