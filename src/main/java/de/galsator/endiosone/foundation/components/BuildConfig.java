package de.galsator.endiosone.foundation.components;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "de.galsator.endiosone.foundation.components";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_DATE = "30.03.2021 10:33:12";
  public static final String VERSION = "4.11.24";
}
