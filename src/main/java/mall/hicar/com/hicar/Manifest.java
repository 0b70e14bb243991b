/*
 * Exposes the app's JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package mall.hicar.com.hicar;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="mall.hicar.com.hicar.permission.JPUSH_MESSAGE";
    }
}
