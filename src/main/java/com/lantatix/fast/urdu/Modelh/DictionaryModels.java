/*
 * Builds a prefix-completion dictionary once per process. The first getInstance call reads the
 * given stream line by line on an AsyncTask into a new AutoCompleteWord, and onPostExecute swaps
 * it into mDictionary on the main thread. Until then, complete queries the empty AutoCompleteWord
 * made in the constructor. Later getInstance calls return the same instance without reading their
 * stream.
 */
package com.lantatix.fast.urdu.Modelh;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.lantatix.fast.urdu.utils.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

@Keep
public class DictionaryModels {

    private static DictionaryModels instance;
    public AutoCompleteWord mDictionary;

    protected DictionaryModels(InputStream inputStream) {
        mDictionary = new AutoCompleteWord();
        new DictionaryModels.LoadDictionaryTask().execute(inputStream);
    }

    public static DictionaryModels getInstance(InputStream inputStream) {
        if (instance == null) {
            instance = new DictionaryModels(inputStream);
        }
        return instance;
    }

    public Collection<String> complete(String word)
    {
        return mDictionary.autoComplete(word);
    }

    private class LoadDictionaryTask extends AsyncTask<InputStream, Void, AutoCompleteWord> {

        @Override
        public AutoCompleteWord doInBackground(InputStream... inputStreams) {
            // Closing the reader here also closes the caller's stream.
            try (BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStreams[0], StandardCharsets.UTF_8))) {
                AutoCompleteWord trie = new AutoCompleteWord();
                String line;
                while ((line = buffer.readLine()) != null) {
                    trie.insert(line.trim());
                }
                return trie;
            } catch (Exception e) {
                DebugLog.logException(LoadDictionaryTask.class.getName(), "Cannot load auto-complete trie for English", e);
                return new AutoCompleteWord();
            }
        }

        @Override
        public void onPostExecute(AutoCompleteWord trie) {
            mDictionary = trie;
        }
    }

}
