/*
 * Accepts every file or directory name except exactly "backups"; ZipBackupFragment passes it to
 * the recursive listing that picks the files to zip.
 */
package com.talnonix.weightlosstracker.backup;

import java.io.File;
import java.io.FilenameFilter;

final class BackupFileFilter implements FilenameFilter {
    final ZipBackupFragment fragment;

    BackupFileFilter(ZipBackupFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean accept(File dir, String name) { return !(name.equals("backups")); }
}
