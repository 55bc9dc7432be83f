package fr.zenberel.modules.skipassjbconcept;

/**
 * The ski pass vendor's addresses for this module's build, beside the ones that the other modules'
 * BuildConfig give.
 */
public final class BuildConfig {
  public static final String JBCONCEPT_WS_URL = "http://webservices.passvendor.example:8080/skipass/services/SkiPassService";
  public static final String JBCONCEPT_CGV_URL = "http://webservices.passvendor.example:8080/skipass/cgv.html";
}
