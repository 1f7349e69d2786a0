/*
 * Formats an EditText's content against a mask in which '#' stands for a typed character and any
 * other character is a separator inserted automatically. Two flags keep deletions, and the
 * watcher's own edits, from being formatted again.
 */
package br.com.miroro.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Aplica diversas mascaras disponíveis a um editText. </br>
 * Atualmente somente a máscara de CEP está disponível </br></br>
 * <p/>
 * {@link #createCepWatcher()}
 */
public class MaskTextWatcher implements TextWatcher {

    private final String mask;
    private boolean deleting = false;
    private boolean formatting = false;

    public MaskTextWatcher(final String mask) {
        this.mask = mask;
    }

    public static MaskTextWatcher createCepWatcher() {
        return new MaskTextWatcher("#####-###");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Set when a change removes more characters than it adds, so afterTextChanged leaves
        // erased separators alone.
        deleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting && !deleting) {
            formatting = true;

            int length = s.length();
            if (length < mask.length()) {
                // With the CEP mask, typing a fifth digit makes the length 5, and mask position 5
                // is '-', so "12345" becomes "12345-".
                if (mask.charAt(length) != '#') {
                    s.append(mask.charAt(length));
                } else if (length == 0 || mask.length() < (length - 1) || mask.charAt(length - 1) == '#') {
                    //first '#' sign
                } else {
                    // Here the previous mask position is a separator that was skipped: "123456"
                    // gets '-' inserted at index 5, giving "12345-6".
                    s.insert(length - 1, mask, length - 1, length);
                }
            }

            formatting = false;
        }
    }
}
