package com.lantatix.fast.urdu.utils;

public class StringUtils {

  /**
   * Uppercases each replacement char whose position in original is uppercase. The result keeps
   * replacement's length and nothing is lowercased, e.g. ("Ab", "xyz") gives "Xyz".
   */
  public static String matchCapitalization(String original, String replacement) {
    StringBuilder toPatch = new StringBuilder(replacement);
    int maxOriginalIdx = replacement.length();
    for (int i = 0; i < maxOriginalIdx; i++) {
      if (i < original.length() && Character.isUpperCase(original.charAt(i))) {
        char patchChar = toPatch.charAt(i);
        patchChar = Character.toUpperCase(patchChar);
        toPatch.setCharAt(i, patchChar);
      }
    }
    return toPatch.toString();
  }
}
