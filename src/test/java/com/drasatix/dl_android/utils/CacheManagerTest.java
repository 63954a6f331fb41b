package com.drasatix.dl_android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The unit rule of Settings' cache size: the largest unit that stays at or above 1. */
public class CacheManagerTest {

  @Test
  public void formatsWithTheLargestUnitAboveOne() {
    assertEquals("0.00K", CacheManager.formatSize(1023));
    assertEquals("1.50K", CacheManager.formatSize(1536));
    assertEquals("1.00M", CacheManager.formatSize(1024 * 1024));
    assertEquals("2.50G", CacheManager.formatSize(2.5 * 1024 * 1024 * 1024));
  }
}
