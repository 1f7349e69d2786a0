/*
 * Checks the CEP watcher: typing digits one at a time puts the dash after the fifth, and deleting
 * back to five digits does not bring a dangling dash back.
 */
package br.com.miroro.util;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaskTextWatcherTest {

    @Test
    public void postalCodeGetsItsDashWhileTypingButNotAfterBackspace() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(MaskTextWatcher.createCepWatcher());
        for (char digit : "01310100".toCharArray()) {
            field.append(String.valueOf(digit));
        }
        assertEquals("01310-100", field.getText().toString());

        Editable text = field.getText();
        // Removes the dash and the last three digits, as backspacing would.
        text.delete(5, 9);
        assertEquals("01310", text.toString());
        // The dash returns once a sixth digit is typed.
        field.append("2");
        assertEquals("01310-2", text.toString());
    }
}
