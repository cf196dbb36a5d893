/*
 * Checks that the trie built by insert returns, for a prefix, every stored word beginning with it,
 * here in the order he, hello, help rather than insertion order, and an empty list when nothing
 * matches.
 */
package com.lantatix.fast.urdu.Modelh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AutoCompleteWordTest {
    @Test
    public void completesOnlyStoredWordsStartingWithThePrefix() {
        AutoCompleteWord trie = new AutoCompleteWord();
        for (String word : new String[] {"help", "hello", "he", "hat", "ahead"}) {
            trie.insert(word);
        }
        List<String> words = trie.autoComplete("he");
        assertEquals(Arrays.asList("he", "hello", "help"), words);
        // Editing the returned list must not change what the trie returns on the next call.
        words.set(0, "He");
        assertEquals("he", trie.autoComplete("he").get(0));
        assertTrue(trie.autoComplete("hex").isEmpty());
        assertTrue(trie.autoComplete("x").isEmpty());
    }
}
