package com.callaza.data;

/**
 * Plain holder for one carousel picture: an id, a name and the address of its image.
 */
public class Product {
    String id, name;
    String imageUrl;

    public Product(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
