/*
 * Declares an empty final class with no members or behaviour.
 */
package com.talnonix.weightlosstracker;

public final class NoOpHolder {
}
