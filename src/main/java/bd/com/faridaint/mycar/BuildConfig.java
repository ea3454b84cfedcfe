package bd.com.faridaint.mycar;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "bd.com.faridaint.mycar";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 342;
  public static final String VERSION_NAME = "3.0.42";
}
