/*
 * Supplies a Converter for a Context: each getInstance_ call returns a new instance holding that
 * context, and rebind swaps it.
 */
package fr.zenberel.modules.common.push.rest;

import android.content.Context;

public final class Converter_ extends Converter {
  private Context context_;

  private Converter_(Context context) {
    context_ = context;
  }

  public static Converter_ getInstance_(Context context) {
    return new Converter_(context);
  }

  public void rebind(Context context) {
    context_ = context;
  }
}
