/*
 * Holds one category's id, name and colour. The id has no setter, so only the name and colour can
 * change after construction.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model;

/**
 * One row of the Category table; the colour is a "#RRGGBB" string.
 */
public class LANLARO_CategoryModel {

    int id;
    String name;
    /**
     * Stored as given; nothing here checks that it really has the "#RRGGBB" form.
     */
    String color;

    public LANLARO_CategoryModel(int id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
