package de.galsator.endiosone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.galsator.stappy.trier";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "3.0.33";
  public static final String BUILD_DATE = "31.03.2021 17:42:53";
  public static final String MAJOR = "0";
  public static final String MINOR = "1";
  public static final String PATCH = "0";
  public static final String VERSION = "0.1.0";
}
