/*
 * Orders File objects by name without regard to case, lowercasing both names first; a non-File
 * argument throws ClassCastException.
 */
package com.talnonix.weightlosstracker.utils;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    String name1 = ((File) (o1)).getName();
    String name2 = ((File) (o2)).getName();
    return name1.toLowerCase().compareTo(name2.toLowerCase());
  }
}
