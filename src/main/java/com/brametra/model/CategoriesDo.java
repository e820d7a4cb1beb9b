/*
 * Holds one category as the server sends it, with its count kept as text.
 */
package com.brametra.model;

/**
 * One category of the main screen's list.
 */
public class CategoriesDo {

    private String categoryId;
    private String categoryName;
    private String categoryImage;
    private String catCount;

    /**
     * The argument order is id, name, image, count, which differs from tbl_category's column order
     * of name, count, image.
     */
    public CategoriesDo(String categoryId, String categoryName, String categoryImage, String catCount) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.catCount = catCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCatCount() {
        return catCount;
    }
}
