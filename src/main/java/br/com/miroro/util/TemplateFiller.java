/*
 * Fills each '#' in the template with the next character of value and copies other characters as
 * they are; e.g. "12345678" into "#####-###" gives "12345-678".
 */
package br.com.miroro.util;

public class TemplateFiller {

    public static String fillPlaceholders(String value, String template){
        StringBuilder sb = new StringBuilder();
        char[] templateArray = template.toCharArray();
        int valuePosition = 0;
        for(char c : templateArray){
            if(c == '#') {
                try {
                    // When value runs out or is null, the exception ends the loop and drops the
                    // rest of the template, so "123" gives "123".
                    sb.append(value.charAt(valuePosition++));
                } catch (Exception ignored) { break; }
            } else {
                sb.append(c);
            }
        }
     return sb.toString();
    }
}
