/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.drasatix.dl_android.model.dao;

public class Rows {
}
