/*
 * Checks SlugUtils.slugify: titles are trimmed, lowercased and stripped of accents, and quotes,
 * commas, slashes and parentheses are dropped. Each run of separators becomes one hyphen, and an
 * existing hyphen is kept.
 */
package br.com.miroro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlugUtilsTest {

    @Test
    public void titlesBecomeLowerCaseAsciiWordsJoinedByOneHyphen() {
        assertEquals("smart-tv-50-4k-visio", SlugUtils.slugify(" Smart TV 50\" 4K Visio "));
        assertEquals("fogao-4-bocas-acao-inox", SlugUtils.slugify("Fogão 4 Bocas Ação / Inox"));
        assertEquals("notebook-compax-i5-8gb-ssd", SlugUtils.slugify("Notebook Compax i5, 8GB (SSD)"));
        assertEquals("micro-ondas-20l", SlugUtils.slugify("Micro-ondas 20L"));
    }
}
