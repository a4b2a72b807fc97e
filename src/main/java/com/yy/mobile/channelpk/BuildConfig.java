package com.yy.mobile.channelpk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.mobile.channelpk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "7.42.100_maint-SNAPSHOT";
  public static final String[] KINDS_INJECT_NAME_ARRAY = new String[] {
      "channelpkandroidKINDSchannelpkandroid_742100_maint", "channelpkandroidKINDS_placeholder_", "channelpkandroidKINDSchannelpk", "channelpkandroidKINDSchannelpkdeversityapi", "channelpkandroidKINDSchannelpkunionimpl", "channelpkandroidKINDScoremodule", "channelpkandroidKINDScreategiftpk", "channelpkandroidKINDSpkannotation", "channelpkandroidKINDSpkcompiler"
  };
  public static final String BUILD_TIMESTAMP = "2021-01-17 00:02:04";
}
