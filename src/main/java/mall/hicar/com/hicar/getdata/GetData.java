/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package mall.hicar.com.hicar.getdata;

public class GetData {
}
