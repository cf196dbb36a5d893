package com.lantatix.fast.urdu.Modelh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Trie of dictionary words, one node per character.
 */
public class AutoCompleteWord {
    private final Node root = new Node();

    private static final class Node {
        final Map<Character, Node> children = new TreeMap<>();
        boolean isWord;
    }

    public void insert(String word) {
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            node = node.children.computeIfAbsent(word.charAt(i), c -> new Node());
        }
        node.isWord = true;
    }

    /**
     * Every stored word that starts with prefix, the prefix itself first when it is a word, then
     * in character order. The list is new and may be changed by the caller.
     */
    public List<String> autoComplete(String prefix) {
        List<String> words = new ArrayList<>();
        Node node = root;
        for (int i = 0; i < prefix.length() && node != null; i++) {
            node = node.children.get(prefix.charAt(i));
        }
        if (node != null) {
            collect(node, new StringBuilder(prefix), words);
        }
        return words;
    }

    private static void collect(Node node, StringBuilder word, List<String> words) {
        if (node.isWord) {
            words.add(word.toString());
        }
        for (Map.Entry<Character, Node> child : node.children.entrySet()) {
            word.append(child.getKey());
            collect(child.getValue(), word, words);
            word.setLength(word.length() - 1);
        }
    }
}
