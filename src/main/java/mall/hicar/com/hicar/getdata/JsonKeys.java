/*
 * Keeps the three JSON key names in one place, so every reader uses identical spelling.
 */
package mall.hicar.com.hicar.getdata;

public class JsonKeys {
	public static final String Key_Info="Data";
	public static final String Key_Worry="Msg";
	public static final String Key_Status="Code";


}
