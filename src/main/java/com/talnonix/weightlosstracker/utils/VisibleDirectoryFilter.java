/*
 * Accepts only directories whose names do not begin with a dot, so hidden folders are left out.
 */
package com.talnonix.weightlosstracker.utils;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter implements FileFilter {

  @Override
  public boolean accept(File f) {
    String name = f.getName();
    return f.isDirectory() && !name.startsWith(".");
  }
}
