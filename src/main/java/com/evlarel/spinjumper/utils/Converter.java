/*
 * Static helpers that turn trimmed config-style text into vectors, lists and numbers. List and
 * vector input must be wrapped in parentheses and split on commas. There are also min/max scans
 * over float arrays and a formatter that turns milliseconds into days, hours and minutes.
 */
package com.evlarel.spinjumper.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class Converter{

    /**
     * "(3, 4.5)" gives (3, 4.5), and any parts after the second are ignored. Input without both
     * outer parentheses returns (0, 0). Fewer than two comma parts makes parts[1] throw.
     */
    public static Vector2 toVector2(String string) {
        Vector2 vector = new Vector2();
        string = string.trim();
        if(string.startsWith("(") && string.endsWith(")")){
            string = string.substring(1, string.length()-1);
            String[] parts = string.split(",");
            vector.x = Float.parseFloat((parts[0].trim()));
            vector.y = Float.parseFloat((parts[1].trim()));
        }
        return vector;
    }
    /**
     * Input without both outer parentheses returns an empty list.
     */
    public static List<String> toStringList(String string){
        List<String> output = new ArrayList<String>();
        string = string.trim();
        if(string.startsWith("(") && string.endsWith(")")){
            string = string.substring(1, string.length()-1);
            String[] parts = splitWithoutEmpty(string, ",");
            for(int i=0; i<parts.length; i++ ) {
                String part = parts[i].trim();
                // Drops the first and last character of each item, so "('a', 'b')" gives [a, b]; an
                // item of one character is kept as it is. Blank items are skipped, so "()" gives an
                // empty list. A comma inside an item splits it.
                if(part.length() > 1)
                    part = part.substring(1, part.length() - 1);
                output.add(part);
            }
        }
        return output;
    }
    /**
     * "(1, 2, 3)" gives [1, 2, 3]. Blank items are skipped, and input without both outer
     * parentheses, or "()", gives an empty list.
     */
    public static List<Integer> toIntegerList(String string){
        List<Integer> output = new ArrayList<Integer>();
        string = string.trim();
        if(string.startsWith("(") && string.endsWith(")")){
            string = string.substring(1, string.length()-1);
            String[] parts = splitWithoutEmpty(string, ",");
            for(int i=0; i<parts.length; i++)
                output.add(Integer.parseInt(parts[i].trim()));
        }
        return output;
    }
    /**
     * These numeric parsers only trim. Malformed text throws NumberFormatException.
     */
    public static Integer toInt(String string){
        return Integer.parseInt(string.trim());
    }
    public static Long toLong(String string){
        return Long.parseLong(string.trim());
    }
    public static float toFloat(String string){
        return Float.parseFloat(string.trim());
    }
    /**
     * Only "true", in any letter case, gives true. Any other text gives false and never throws.
     */
    public static boolean toBoolean(String string){
        return Boolean.parseBoolean(string.trim());
    }
    /**
     * split is a regular expression, so characters such as "." or "|" need escaping. Items come
     * back trimmed, with blank ones dropped, so " a, ,b " with "," gives [a, b].
     */
    public static String[] splitWithoutEmpty(String string, String split){
        List<String> list = new ArrayList<String>();
        String[] parts = string.split(split);
        for(int i=0; i< parts.length; i++)
            if(!parts[i].trim().contentEquals("")){
                list.add(parts[i].trim());
            }
        String[] output = new String[list.size()];
        list.toArray(output);
        return output;
    }
    /**
     * An empty array returns -Float.MAX_VALUE. Once a NaN is seen, Math.max keeps the result NaN.
     */
    public static float getMaxInArray(float[] array) {
        float max = -Float.MAX_VALUE;
        for (float value : array) {
            max = Math.max(max, value);
        }
        return max;
    }
    /**
     * An empty array returns Float.MAX_VALUE.
     */
    public static float getMinInArray(float[] array) {
        float min = Float.MAX_VALUE;
        for (float value : array) {
            min = Math.min(min, value);
        }
        return min;
    }
    /**
     * time is in milliseconds, and seconds are dropped. 90061000 gives 1 day, leaving 3661000,
     * then 1 hour, leaving 61000, then 1 minute: "1d 1h 1m". Zero days or hours are left out, so
     * 86460000 gives "1d 1m". Minutes always appear.
     */
    public static String longToNiceTimeString(long time){
        long days = time/(24L*60L*60L*1000L);
        time -= (days * (24L*60L*60L*1000L));
        long hours = time/(60L*60L*1000L);
        time -= (hours * (60L*60L*1000L));
        long minutes = time/(60L*1000L);
        String text = "";
        if(days > 0){
            text = (Long.toString(days)) + "d ";
        }
        if(hours > 0){
            text = text + (Long.toString(hours)) + "h ";
        }
        text = text + (Long.toString(minutes)) + "m";
        return text;
    }

}
