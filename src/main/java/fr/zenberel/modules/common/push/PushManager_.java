/*
 * Builds a PushManager from a Context by filling its REST proxy, language helper, location
 * manager, converter and context fields. getInstance_ returns a new object on each call, and
 * rebind replaces the context and refills every field from it.
 */
package fr.zenberel.modules.common.push;

import android.content.Context;

import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.push.rest.Converter_;
import fr.zenberel.modules.common.push.rest.RestClientProxy_;

public final class PushManager_ extends PushManager {

  private Context context_;

  private PushManager_(Context context) {
    context_ = context;
    init_();
  }

  public static PushManager_ getInstance_(Context context) {
    return new PushManager_(context);
  }

  private void init_() {
    restClientProxy = RestClientProxy_.getInstance_(context_);
    languageHelper = LanguageHelper_.getInstance_(context_);
    locationManager = LocationManager_.getInstance_(context_);
    converter = Converter_.getInstance_(context_);
    // The parent's context field is refreshed on each init_, so after rebind it matches the new
    // context.
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
