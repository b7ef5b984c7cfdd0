/*
 * Accepts only regular files whose names do not begin with a dot, so hidden files are left out.
 */
package com.talnonix.weightlosstracker.utils;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {

  @Override
  public boolean accept(File f) {
    String name = f.getName();
    return f.isFile() && !name.startsWith(".");
  }
}
