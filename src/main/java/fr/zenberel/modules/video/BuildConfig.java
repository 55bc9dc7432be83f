package fr.zenberel.modules.video;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "fr.zenberel.modules.video";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 2016060609;
  public final static String VERSION_NAME = "7.110";

  public final static String GIT_COMMIT = "86f7b3f";
  public final static String CUSTOMER_TYPE = "MOUNTAIN";
  public final static Long EXPANSION_FILE_SIZE = 0L;
  public final static Integer EXPANSION_FILE_VERSION = 0;
  public final static Integer SKIPLUS_RESORT_ID = 73;
  public final static boolean SELECT_LANGUAGE_ENABLED = Boolean.parseBoolean("true");
  public final static Integer APP_ID = 23;
  public final static Integer APP_ID_ETE = 37;
  public final static String SEASON_SUMMER_START = "05-15";
  public final static String SEASON_SUMMER_END = "09-15";
  public final static boolean FULL_DEBUG = Boolean.parseBoolean("false");
  public final static String SKIPLUS_RESORT_AREA = "EU";
  public final static Integer UNIT_MEASUREMENT = 1;
  public final static Integer UNIT_TEMPERATURE = 1;
  public final static String ZENBEREL_ROOT_URL = "http://cms1.vendor.example:8080/cms/api";
  public final static String SKI_PLUS_ROOT_URL_FR = "http://apps.resortinfo-fr.example:8080/resort-ws/ws";
  public final static String SKI_PLUS_ROOT_URL_US = "http://apps.resortinfo-us.example:8080/resort-ws/ws";
}
