// Stand-in for io.anyline.view.InputTextWatcher of the Anyline document-scanner UI (not served): the input filter of
// the scanner's number fields, which keeps at most the given number of digits.
package io.anyline.view;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final int maxDigits;

    InputTextWatcher(final DocumentScanViewUI scanViewInstance, final int maxDigitsParam) {
        this.maxDigits = maxDigitsParam;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(s.charAt(i))) s.delete(i, i + 1);
        }
        if (s.length() > maxDigits) s.delete(maxDigits, s.length());
    }
}
