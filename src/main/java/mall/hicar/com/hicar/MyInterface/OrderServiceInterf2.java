/*
 * Single-method callback that hands its implementer one list of JSON maps through getDataTwo.
 */
package mall.hicar.com.hicar.MyInterface;

import aym.util.json.JsonMap;

import java.util.List;

public interface OrderServiceInterf2 {
	public void getDataTwo(List<JsonMap<String, Object>> data);
}
