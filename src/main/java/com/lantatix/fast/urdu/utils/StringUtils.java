/*
 * Uppercases each replacement character whose index holds an uppercase letter in original;
 * characters past original's length stay unchanged.
 */
package com.lantatix.fast.urdu.utils;

public class StringUtils {

  public static String matchCapitalization(String original, String replacement) {
    StringBuilder toPatch = new StringBuilder(replacement);
    for (int i = 0; i < replacement.length(); i++) {
      if (i < original.length() && Character.isUpperCase(original.charAt(i))) {
        toPatch.setCharAt(i, Character.toUpperCase(toPatch.charAt(i)));
      }
    }
    return toPatch.toString();
  }
}
