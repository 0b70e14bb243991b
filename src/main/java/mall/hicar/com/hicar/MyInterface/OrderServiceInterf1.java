/*
 * Single-method callback that hands its implementer one list of JSON maps through getDataOne.
 */
package mall.hicar.com.hicar.MyInterface;

import aym.util.json.JsonMap;

import java.util.List;

public interface OrderServiceInterf1 {
	public void getDataOne(List<JsonMap<String, Object>> data);
}
