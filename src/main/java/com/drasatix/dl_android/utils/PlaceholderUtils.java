/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.drasatix.dl_android.utils;

public class PlaceholderUtils {
}
