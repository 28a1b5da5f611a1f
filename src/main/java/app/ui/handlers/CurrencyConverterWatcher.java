/*
 * Each time the watched text changes, treats it as a USD amount and writes one line with four
 * converted amounts into output. Each amount is the input times a fixed multiplier, rounded to a
 * whole number.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public final class CurrencyConverterWatcher implements TextWatcher {

    public final TextView output;

    public CurrencyConverterWatcher(TextView output) {
        this.output = output;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        double usd;
        try {
            usd = Double.parseDouble(editable.toString());
        } catch (Exception e) {
            // Empty or unparsable input counts as 0, so the line shows zeros instead of keeping
            // old values.
            usd = 0.0;
        }

        // Math.round gives whole numbers, and the US integer format adds comma grouping. For
        // example, "2" gives VND 50,960, IDR 31,720, THB 68 (from 67.7) and INR 169 (from 168.84).
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.US);
        String summary = "VND: " + format.format(Math.round(usd * 25480.0))
                + "  \u2022  IDR: " + format.format(Math.round(usd * 15860.0))
                + "  \u2022  THB: " + format.format(Math.round(usd * 33.85))
                + "  \u2022  INR: \u20b9" + format.format(Math.round(usd * 84.42));
        output.setText(summary);
    }

}
