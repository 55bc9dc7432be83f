package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Classe implemente un LinearLayout permettant d'afficher une liste d'icones
 */
public class SupportGridLayout extends LinearLayout {

  /**
   * Kept so that rows and images are created with the same context as this layout.
   */
  private Context context;

  public SupportGridLayout(Context context) {
    super(context);
    this.context = context;
    this.setOrientation(LinearLayout.VERTICAL);
  }

  public SupportGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.setOrientation(LinearLayout.VERTICAL);
  }

  /**
   * Permet de lancer l'affichage des icones
   * 
   * @param list
   *          liste des icones a afficher
   */
  public void drawIcons(DisplayMetrics metrics, List<Integer> list) {
    int freeWidth;
    // Espace libre sur la ligne en cour
    freeWidth = metrics.widthPixels;
    // Width reserved per icon is the 30dp image plus the 5dp left margin, 35dp in all. At density
    // 2.0 that is 70 px: a 720 px screen goes 650, 580 and so on down to 20 after the tenth icon,
    // so each row holds 10 icons. The start value is the full screen width from metrics, not this
    // view's measured width.
    int commonChildWidth = getDimensInDip(metrics, 35);
    // A null or empty list adds no rows. Null entries are skipped and take no space.
    if (list != null && !list.isEmpty()) {
      LinearLayout currentLine = getNewRow();
      // Parcour des icones
      for (Integer id : list) {
        if (id != null) {
          ImageView imageView = getNewImage(metrics);
          imageView.setImageResource(id);
          currentLine.addView(imageView);
          // Deduction de l'espace libre
          freeWidth -= commonChildWidth;
          // Si plus assez de place pour l'image suivante on passe a la ligne
          if (freeWidth <= commonChildWidth) {
            currentLine = getNewRow();
            freeWidth = metrics.widthPixels;
          }
        }
      }
    }
  }

  /**
   * Permet de lancer l'affichage des icones
   * 
   * @param list
   *          liste des icones a afficher
   */
  public void drawDrawables(DisplayMetrics metrics, List<Drawable> list) {
    int freeWidth;
    // Espace libre sur la ligne en cour
    freeWidth = metrics.widthPixels;
    // Same 35dp step and wrapping rule as drawIcons.
    int commonChildWidth = getDimensInDip(metrics, 35);
    if (list != null && !list.isEmpty()) {
      LinearLayout currentLine = getNewRow();
      // Parcour des icones
      for (Drawable drawable : list) {
        if (drawable != null) {
          ImageView imageView = getNewImage(metrics);
          imageView.setImageDrawable(drawable);
          currentLine.addView(imageView);
          // Deduction de l'espace libre
          freeWidth -= commonChildWidth;
          // Si plus assez de place pour l'image suivante on passe a la ligne
          if (freeWidth <= commonChildWidth) {
            currentLine = getNewRow();
            freeWidth = metrics.widthPixels;
          }
        }
      }
    }
  }

  /**
   * Retourne une nouvelle ligne
   */
  private LinearLayout getNewRow() {
    LinearLayout newLine = new LinearLayout(context);
    newLine.setOrientation(LinearLayout.HORIZONTAL);
    this.addView(newLine);
    return newLine;
  }

  /**
   * Retourne une nouvelle image
   */
  private ImageView getNewImage(DisplayMetrics metrics) {
    ImageView imageView = new ImageView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDimensInDip(metrics, 30), getDimensInDip(
        metrics, 30));
    // The 6dp bottom margin spaces rows apart and does not count toward the width per icon.
    params.setMargins(getDimensInDip(metrics, 5), 0, 0, getDimensInDip(metrics, 6));
    imageView.setLayoutParams(params);
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    return imageView;
  }

  /**
   * Converts dp to pixels and truncates. For example, 35dp at density 1.5 gives 52 px, from 52.5.
   */
  private int getDimensInDip(DisplayMetrics metrics, int size) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);
  }

}
