/*
 * A placeholder whose only behaviour is returning a fixed prompt label from toString.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

public class DefaultObject {

    @Override
    public String toString() {
        return "--- Select ---";
    }
}
