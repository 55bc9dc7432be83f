package fr.zenberel.skiplus.modules.activity.rfid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * The field where the ski pass number is typed: 16 digits or letters, spaces and dashes aside,
 * shown formatted as XXXXXXXX-XXXX-XXXX while it is typed.
 */
public class SkiPassEditText extends EditText {

    private TextView formatted;

    public SkiPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the number typed, formatted, in that view.
     */
    public void showFormattedIn(TextView view) {
        formatted = view;
        view.setText(format(getNumber()));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (formatted != null) {
            formatted.setText(format(getNumber()));
        }
    }

    /**
     * The number typed, in capitals, without spaces and dashes.
     */
    public String getNumber() {
        return getText().toString().replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
    }

    public boolean isValid() {
        return getNumber().matches("[0-9A-Z]{16}");
    }

    private static String format(String number) {
        StringBuilder formatted = new StringBuilder(number);
        for (int at : new int[]{12, 8}) {
            if (formatted.length() > at) {
                formatted.insert(at, '-');
            }
        }
        return formatted.toString();
    }
}
