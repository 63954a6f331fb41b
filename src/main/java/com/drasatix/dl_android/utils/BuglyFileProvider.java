/*
 * Exposes the support FileProvider under its own subclass name, adding no behavior.
 */
package com.drasatix.dl_android.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider{}
