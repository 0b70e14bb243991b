/*
 * Holds a name and a category string, set once by the constructor and read through getters.
 */
package mall.hicar.com.hicar.view;

public class CarSeriesModel {
    private String name;
    private String category;

    public CarSeriesModel(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
