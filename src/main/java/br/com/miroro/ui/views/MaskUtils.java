/*
 * Applies character masks to an EditText while the user types. stripFormatting reduces text to its
 * bare characters, and MaskTextWatcher rebuilds the field by filling each '#' of a mask with the
 * next bare character and copying the other mask characters as literals. Writing the result back
 * fires onTextChanged again, so the ignoreChange flag makes that echo only record the new bare
 * text as previousText. A second, longer mask takes over once the input outgrows the short one.
 */
package br.com.miroro.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class MaskUtils {

    /**
     * Removes dots, hyphens, slashes, parentheses and spaces and keeps everything else, e.g. "(11)
     * 9876-5432" becomes "1198765432".
     */
    public static String stripFormatting(String text) {
        text = text.replaceAll("[.]", "");
        text = text.replaceAll("[-]", "");
        text = text.replace("/", "");
        text = text.replace("(", "");
        text = text.replace(")", "");
        text = text.replace(" ", "");
        return text;
    }

    public interface MaskListener {
        void onMaskApplied(Editable s);
    }

    public static TextWatcher createMaskWatcher(String shortMask, String longMask, EditText editText) {
        // The returned watcher has no listener and is not attached; the caller still has to add it
        // to the field.
        return new MaskTextWatcher(shortMask, longMask, editText, null);
    }

    public static class MaskTextWatcher implements TextWatcher {

        private boolean ignoreChange;

        public String mask, longMask;
        private String previousText = "";
        final EditText editText;
        private MaskListener listener;

        public MaskTextWatcher(String mask, String longMask, EditText editText, MaskListener listener) {
            this.mask = mask;
            this.longMask = longMask;
            this.editText = editText;
            this.listener = listener;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = stripFormatting(s.toString());
            StringBuilder sb = new StringBuilder();
            int maskIndex = 0;
            if (!ignoreChange) {
                String usedMask = mask;
                // The short mask's capacity is its stripped length, e.g. "####-####" gives 8, so a
                // ninth bare character switches to longMask.
                if (longMask != null && text.length() > stripFormatting(mask).length()) {
                    usedMask = longMask;
                }
                // A field whose mask text is not in the source keeps what is typed as it is.
                if (usedMask.isEmpty()) {
                    return;
                }
                char[] chars = usedMask.toCharArray();
                for (char c : chars) {
                    // When the bare text did not grow, as on a deletion, every mask position takes
                    // an input character, so the field shows the bare characters, e.g. deleting
                    // from "1234-5678" leaves "1234567".
                    if (c == '#' || text.length() <= previousText.length()) {
                        try {
                            // Filling stops at the first slot with no input left, but a literal
                            // reached before that is still added: "1234" under "####-####" gives
                            // "1234-".
                            if (text.length() <= maskIndex) break;
                            sb.append(text.charAt(maskIndex));
                            maskIndex++;
                        } catch (Exception e) {
                            break;
                        }
                    } else {
                        sb.append(c);
                    }
                }
                // The flag must be set before setText, because setText calls this watcher again
                // straight away; that nested call takes the else branch and clears the flag,
                // otherwise it would reformat endlessly.
                ignoreChange = true;
                editText.setText(sb.toString());
                editText.setSelection(sb.length());
            } else {
                previousText = text;
                ignoreChange = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also runs after the watcher's own setText, so the listener gets to see the
            // formatted text.
            if (listener != null) {
                listener.onMaskApplied(s);
            }
        }
    }
}
