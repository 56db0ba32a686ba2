/*
 * Checks text against simple regular expressions for password rules, compiling each pattern on
 * every call and returning a boolean.
 */
package com.torvelor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper con expresiones para verificar patron de campos ejemplo: password
 */

public class FormatTextHelper {

    public static boolean containNumber(String text) {
        // matches() must cover the whole string, hence the surrounding .*; since . does not match
        // line terminators, a digit on a later line, as in "a\n1", returns false.
        Pattern pattern = Pattern.compile(".*\\d+.*");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean containLowerCase(String text) {
        // Only ASCII a to z count; accented letters such as "ñ" do not make this true.
        Pattern pattern = Pattern.compile(".*[a-z].*");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean containUpperCase(String text) {
        Pattern pattern = Pattern.compile(".*[A-Z].*");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * find() succeeds on any one listed character anywhere; for example, "abc!" returns true and
     * "abc_" returns false.
     */
    public static boolean containSpecialCharacters(String text) {
        String specialCharactersPattern = "[-*?!@#$/(){}=.,;:]+";
        Pattern pattern = Pattern.compile(specialCharactersPattern);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * \s covers spaces, tabs and line breaks; an empty string returns true.
     */
    public static boolean hasNoSpaces(String text) {
        String specialCharactersPattern = "\\s";
        Pattern pattern = Pattern.compile(specialCharactersPattern);
        Matcher matcher = pattern.matcher(text);
        return !matcher.find();
    }
}
