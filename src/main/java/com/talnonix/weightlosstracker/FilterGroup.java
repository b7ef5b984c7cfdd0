/*
 * Plain holder for one expandable group: its title, summary line and child list.
 */
package com.talnonix.weightlosstracker;

import java.util.ArrayList;

public final class FilterGroup {
    String title;
    String summary;
    ArrayList children;
}
