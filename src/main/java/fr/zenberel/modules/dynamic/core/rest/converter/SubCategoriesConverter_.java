/*
 * Creates a SubCategoriesConverter bound to a Context, with a new object on each getInstance_
 * call; init_ sets nothing, so rebind only swaps the stored context.
 */
package fr.zenberel.modules.dynamic.core.rest.converter;

import android.content.Context;

public final class SubCategoriesConverter_
    extends SubCategoriesConverter
{

    private Context context_;

    private SubCategoriesConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static SubCategoriesConverter_ getInstance_(Context context) {
        return new SubCategoriesConverter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
