/*
 * Returns true for null, empty or whitespace-only strings, such as " ".
 */
package mall.hicar.com.hicar.utils;

public class JpushUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
