package fr.zenberel.skiplus.modules.activity;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "fr.zenberel.skiplus.modules.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2016060609;
  public static final String VERSION_NAME = "7.110";
  public static final String GIT_COMMIT = "86f7b3f";
  public static final Integer APP_ID = Integer.valueOf(23);
  public static final String CUSTOMER_TYPE = "MOUNTAIN";
  public static final String ZENBEREL_ROOT_URL = "http://cms1.vendor.example:8080/cms/api";
  public static final String SEASON_SUMMER_START = "05-15";
  public static final String SEASON_SUMMER_END = "09-15";
  public static final String SKIPLUS_RESORT_AREA;
  public static final Integer SKIPLUS_RESORT_ID;
  public static final String SKI_PLUS_ROOT_URL_FR = "http://apps.resorts-fr.example:8080/resorts-ws/ws";
  public static final String SKI_PLUS_ROOT_URL_US = "http://apps.resorts-us.example:8080/resorts-ws/ws";
  public static final boolean FULL_DEBUG;
  public static final Integer APP_ID_ETE;
  public static final boolean SELECT_LANGUAGE_ENABLED;
  public static final Long EXPANSION_FILE_SIZE;
  public static final Integer EXPANSION_FILE_VERSION;
  public static final Integer UNIT_TEMPERATURE = Integer.valueOf(1);
  public static final Integer UNIT_MEASUREMENT = Integer.valueOf(1);
  static {
    SKIPLUS_RESORT_AREA = "EU";
    SKIPLUS_RESORT_ID = Integer.valueOf(73);
    FULL_DEBUG = false;
    APP_ID_ETE = 37;
    SELECT_LANGUAGE_ENABLED = true;
    EXPANSION_FILE_SIZE = Long.valueOf(0l);
    EXPANSION_FILE_VERSION = Integer.valueOf(0);
  }
}
