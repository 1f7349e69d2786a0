/*
 * Checks PasswordStrength's labels for empty, weak, medium and strong passwords, and how
 * scoreCharacterClasses sizes the pool of symbols.
 */
package br.com.miroro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordStrengthTest {

    private final PasswordStrength strength = new PasswordStrength();

    @Test
    public void ratesByEntropyBands() {
        assertEquals("empty_pw", strength.rateStrength(""));
        assertEquals("weak_pw", strength.rateStrength("abc123"));
        // 26+26+10 = 62 symbols, 9 letters: 53 bits
        assertEquals("medium_pw", strength.rateStrength("Password1"));
        assertEquals("strong_pw", strength.rateStrength("Password1!xyz"));
    }

    @Test
    public void countsEachClassOnceAndEdgeCharactersTogether() {
        // Four copies of one lowercase letter add its class only once; the two accented characters
        // add a single 160 between them.
        assertEquals(26, strength.scoreCharacterClasses("aaaa"));
        assertEquals(26 + 160, strength.scoreCharacterClasses("a\u00e9\u00e7"));
    }
}
