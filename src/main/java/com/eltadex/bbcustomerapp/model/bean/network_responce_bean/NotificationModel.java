/*
 * Holds one notification with title, HTML body, image, date, read flag and id; it is Serializable
 * and acts as a NOTIFICATION list row. The accessors are plain field access, except that info maps
 * to HtmlTemplate and toString returns DataKey.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter;
import com.eltadex.bbcustomerapp.ui.ListType;

import java.io.Serializable;

public class NotificationModel implements Serializable, RecyclerViewBaseAdapter.AdapterDataType {
    /**
     * The read state is a string, not a boolean, so callers compare its text.
     */
    public String IsRead;
    public String DataKey;
    public String date;
    public String Image;
    public String HtmlTemplate;
    public String Title;
    public int ID;

    public String getTitle() {
        return Title;
    }

    /**
     * Returns the HTML template, which setInfo also writes.
     */
    public String getInfo() {
        return HtmlTemplate;
    }

    @Override
    public int getItemViewType() {
        return ListType.NOTIFICATION.get();
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setIsRead(String IsRead) {
        this.IsRead = IsRead;
    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setInfo(String info) {
        HtmlTemplate = info;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }


    @Override
    public String toString() {
        return DataKey;
    }

}
