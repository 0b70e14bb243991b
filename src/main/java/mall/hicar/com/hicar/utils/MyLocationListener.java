/*
 * Empty class with no fields or methods.
 */
package mall.hicar.com.hicar.utils;

public class MyLocationListener {

}
