package com.ixsabex.holisms;

/**
 * One row of the item table: its number, name, image and sound resource names and background colour.
 */
public class Item {
    /**
     * Image and sound are resource names, looked up by name; backgroundColor is a colour string
     * such as "#FFF3E0".
     */
    public int id;
    public String name;
    public String imageName;
    public String soundName;
    public String backgroundColor;

    public Item(int id, String name, String imageName, String soundName, String backgroundColor) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
        this.soundName = soundName;
        this.backgroundColor = backgroundColor;
    }

}
