package com.drasatix.dl_android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings' cache row: the size it shows and what clearing removes. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

  private static void write(File file, int bytes) throws Exception {
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[bytes]);
    }
  }

  @Test
  public void sumsCacheFoldersAndClearsThem() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Context context = RuntimeEnvironment.getApplication();
    write(new File(context.getCacheDir(), "a/b.bin"), 1024);
    write(new File(context.getExternalCacheDir(), "c.bin"), 512);

    assertEquals("1.50K", CacheManager.getTotalCacheSize(context));

    CacheManager.clearCache(context);
    assertFalse(new File(context.getCacheDir(), "a").exists());
    assertEquals("0.00K", CacheManager.getTotalCacheSize(context));
  }

  @Test
  public void formatsWithTheLargestUnitAboveOne() {
    assertEquals("0.00K", CacheManager.formatSize(1023));
    assertEquals("1.00M", CacheManager.formatSize(1024 * 1024));
    assertEquals("2.50G", CacheManager.formatSize(2.5 * 1024 * 1024 * 1024));
  }
}
