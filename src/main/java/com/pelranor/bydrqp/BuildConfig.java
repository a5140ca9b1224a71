package com.pelranor.bydrqp;

/**
 * 自动生成的帮助类，用于获取BuildConfig
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
}
