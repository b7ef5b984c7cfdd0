/*
 * Orders Attribute objects by name without regard to case, so "apple" sorts before "Banana";
 * AttributesFragment.sortAttributes uses it.
 */
package com.talnonix.weightlosstracker;

import java.util.Comparator;

final class AttributeNameComparator implements Comparator {

    private final AttributesFragment fragment;

    AttributeNameComparator(AttributesFragment fragment) {
        this.fragment = fragment;
    }

    public final int compare(Object lhs, Object rhs) {
        Attribute attribute1 = (Attribute) lhs;
        Attribute attribute2 = (Attribute) rhs;

        // A null name on either side throws.
        return attribute1.name.compareToIgnoreCase(attribute2.name);
    }
}
