/*
 * Checks the two-mask watcher from MaskUtils on a plain EditText: 11 digits get the short pattern,
 * 14 digits switch to the long one, and stripFormatting turns the masked text back into bare
 * digits.
 */
package br.com.miroro.ui.views;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaskUtilsTest {

    @Test
    public void masksTypedDocumentAndSwitchesToLongMask() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(MaskUtils.createMaskWatcher("###.###.###-##", "##.###.###/####-##", field));
        field.setText("12345678900");
        assertEquals("123.456.789-00", field.getText().toString());
        // Fourteen digits no longer fit the eleven-slot mask, so the watcher applies the longer
        // pattern.
        field.setText("12345678000195");
        assertEquals("12.345.678/0001-95", field.getText().toString());
        assertEquals("12345678000195", MaskUtils.stripFormatting(field.getText().toString()));
    }
}
