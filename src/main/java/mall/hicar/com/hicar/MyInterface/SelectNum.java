/*
 * Single-method callback that passes one int value to whichever class implements it.
 */
package mall.hicar.com.hicar.MyInterface;

public interface SelectNum {
    void selectNum(int num);
}
