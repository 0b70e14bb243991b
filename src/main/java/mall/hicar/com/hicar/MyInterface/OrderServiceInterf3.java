/*
 * Single-method callback that hands its implementer one list of JSON maps through getDataThree.
 */
package mall.hicar.com.hicar.MyInterface;

import aym.util.json.JsonMap;

import java.util.List;

public interface OrderServiceInterf3 {
	public void getDataThree(List<JsonMap<String, Object>> data);
}
