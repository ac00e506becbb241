package gov.jalrerio.dshs.wicshop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "gov.jalrerio.dshs.wicshop";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10110;
  public static final String VERSION_NAME = "1.1.10";
}
