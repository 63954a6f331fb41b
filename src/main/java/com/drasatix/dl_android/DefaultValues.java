/*
 * Holds one shared default number, zero.
 */
package com.drasatix.dl_android;

public class DefaultValues {

    public static final int DEFAULT_VALUE = 0;
}
