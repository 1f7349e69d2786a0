/*
 * Checks the recent-search list kept by AppStorage: getRecentSearches returns the recent_search
 * header first, then the terms, newest first.
 */
package br.com.miroro.util;

import static org.junit.Assert.assertEquals;

import br.com.miroro.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {

    @Test
    public void recentSearchesKeepFiveNewestFirstWithoutRepeats() {
        AppStorage storage = new AppStorage();
        String header = RuntimeEnvironment.getApplication().getString(R.string.recent_search);
        for (String term : new String[] {"tv", "geladeira", "Fogão", "notebook", "celular"}) {
            storage.addRecentSearch(term);
        }
        assertEquals(Arrays.asList(header, "celular", "notebook", "Fogão", "geladeira", "tv"),
                storage.getRecentSearches());

        // FOGAO replaces Fogão, so repeats match ignoring case and accents, and the newest
        // spelling moves to the top; micro-ondas then makes six distinct terms and pushes out the
        // oldest, tv.
        storage.addRecentSearch("FOGAO");
        storage.addRecentSearch("micro-ondas");
        assertEquals(Arrays.asList(header, "micro-ondas", "FOGAO", "celular", "notebook", "geladeira"),
                storage.getRecentSearches());

        // Clearing leaves only the header.
        storage.clearRecentSearches();
        assertEquals(Arrays.asList(header), storage.getRecentSearches());
    }
}
