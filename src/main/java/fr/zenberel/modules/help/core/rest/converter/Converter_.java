/*
 * Generated subclass that injects Converter's LanguageHelper from a Context; getInstance_ returns
 * a new instance per call, and rebind swaps the context and fetches the helper again.
 */
package fr.zenberel.modules.help.core.rest.converter;

import android.content.Context;

import fr.zenberel.modules.common.language.LanguageHelper_;

public final class Converter_ extends Converter {
  private Context context_;

  private Converter_(Context context) {
    context_ = context;
    init_();
  }

  public static Converter_ getInstance_(Context context) {
    return new Converter_(context);
  }

  private void init_() {
    languageHelper = LanguageHelper_.getInstance_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
