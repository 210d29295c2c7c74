/*
 * Names a subcategory with its description; toString returns CategoryName, not SubCategoryName.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class SubCategory {
    public String SubCategoryDescription;
    public String SubCategoryName;

    public String CategoryName;
    @Override
    public String toString(){
        return  CategoryName;
    }
}
