/*
 * Tests FormValidator's static checks with fixed accepted and rejected inputs for CPF and CNPJ
 * numbers, phone numbers, email addresses, birth dates and card expiry.
 */
package br.com.miroro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormValidatorTest {

    @Test
    public void documentsPassOnlyWithBothCheckDigits() {
        assertTrue(FormValidator.isValidCpf("11144477735"));
        assertTrue(FormValidator.isValidCpf("52998224725"));
        // Changing only the last digit, or only the one before it, fails, so both check digits are
        // verified; eleven equal digits and a ten-digit string are also rejected.
        assertFalse(FormValidator.isValidCpf("11144477736"));
        assertFalse(FormValidator.isValidCpf("11144477725"));
        assertFalse(FormValidator.isValidCpf("11111111111"));
        assertFalse(FormValidator.isValidCpf("1114447773"));

        assertTrue(FormValidator.isValidCnpj("11222333000181"));
        assertTrue(FormValidator.isValidCnpj("12345678000195"));
        // The same two single-digit changes fail on the CNPJ, at the last and the thirteenth
        // digit, and so do fourteen zeros.
        assertFalse(FormValidator.isValidCnpj("11222333000182"));
        assertFalse(FormValidator.isValidCnpj("11222333000171"));
        assertFalse(FormValidator.isValidCnpj("00000000000000"));
    }

    @Test
    public void phonesNeedAreaCodeAndNoLeadingZeroOrOne() {
        // Empty passes, so an optional phone field may stay blank; the landline check fails a
        // number starting with 1, an area code starting with 0, or nine digits after the area
        // code.
        assertTrue(FormValidator.isEmptyOrValidPhone(""));
        assertTrue(FormValidator.isEmptyOrValidPhone("(11) 3456-7890"));
        assertFalse(FormValidator.isEmptyOrValidPhone("(11) 1456-7890"));
        assertFalse(FormValidator.isEmptyOrValidPhone("(01) 3456-7890"));
        assertFalse(FormValidator.isEmptyOrValidPhone("(11) 93456-7890"));
        // the mobile form takes the 11-digit numbers too
        assertTrue(FormValidator.isEmptyOrValidCellPhone("(11) 93456-7890"));
        // The cell check still needs the area code.
        assertFalse(FormValidator.isEmptyOrValidCellPhone("3456-7890"));
    }

    @Test
    public void emailNeedsUserAndDottedDomain() {
        assertTrue(FormValidator.isValidEmail("ana@example.com"));
        assertTrue(FormValidator.isValidEmail("ana.souza+loja@mail.example.com.br"));
        // The domain needs a dot, and the address must have no spaces and a non-empty user part.
        assertFalse(FormValidator.isValidEmail("ana@example"));
        assertFalse(FormValidator.isValidEmail("ana example@example.com"));
        assertFalse(FormValidator.isValidEmail("@example.com"));
    }

    @Test
    public void birthDateAndCardExpiryRanges() {
        assertTrue(FormValidator.isValidBirthDate("15/08/1990"));
        // Day 32, month 13, a year before 1900 and a three-digit year are each rejected.
        assertFalse(FormValidator.isValidBirthDate("32/08/1990"));
        assertFalse(FormValidator.isValidBirthDate("15/13/1990"));
        assertFalse(FormValidator.isValidBirthDate("15/08/1899"));
        assertFalse(FormValidator.isValidBirthDate("15/08/199"));

        Calendar now = Calendar.getInstance();
        // Expiry uses MM/YY, so the test takes the two-digit current year and the 1-based current
        // month.
        int year = now.get(Calendar.YEAR) % 100;
        int month = now.get(Calendar.MONTH) + 1;
        // isInvalidExpiry returns true for bad input: the current month still passes, and the
        // window reaches 15 years ahead but not 16.
        assertFalse(FormValidator.isInvalidExpiry(String.format(Locale.US, "%02d/%02d", month, year)));
        assertFalse(FormValidator.isInvalidExpiry(String.format(Locale.US, "01/%02d", year + 1)));
        assertFalse(FormValidator.isInvalidExpiry(String.format(Locale.US, "12/%02d", year + 15)));
        assertTrue(FormValidator.isInvalidExpiry(String.format(Locale.US, "12/%02d", year + 16)));
        assertTrue(FormValidator.isInvalidExpiry(String.format(Locale.US, "12/%02d", year - 1)));
        // Month 13 and a one-digit month fail the format.
        assertTrue(FormValidator.isInvalidExpiry(String.format(Locale.US, "13/%02d", year + 1)));
        assertTrue(FormValidator.isInvalidExpiry(String.format(Locale.US, "1/%02d", year + 1)));
        // Guarded because in January there is no earlier month in the same year.
        if (month > 1) {
            assertTrue(FormValidator.isInvalidExpiry(String.format(Locale.US, "%02d/%02d", month - 1, year)));
        }
    }
}
