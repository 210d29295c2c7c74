/*
 * Binds one notification row in a recycler list. The item is cast to NotificationModel, its text
 * fields fill two TextViews, and its Base64 image becomes the image view's bitmap. Without an
 * image, the image view is cleared and held at a fixed height. Tapping the row sends the model's
 * ID, as a string, to HomeController.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.NotificationModel

class InAppNotificationViewHolder(private val holder: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(holder) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val model = data as NotificationModel
            if (model.Title != null) {
                holder.findViewById<TextView>(R.id.notification_title).text = model.title
            }
            if (model.date != null) {
                holder.findViewById<TextView>(R.id.notification_date).text = model.date
            }
            if (model.image != null) {
                val bitmap = bitmapfromBase64(model.Image)
                (holder.findViewById<View>(R.id.notification_image1) as ImageView).setImageBitmap(bitmap)
                // Layout params are set on every bind because a recycled row may still carry the
                // fixed placeholder height from an earlier item that had no image.
                holder.findViewById<View>(R.id.notification_image1).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            } else {
                // No image: keep a transparent 200dp placeholder
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, Resources.getSystem().displayMetrics).toInt()
                (holder.findViewById<View>(R.id.notification_image1) as ImageView).setImageResource(android.R.color.transparent)
                holder.findViewById<View>(R.id.notification_image1).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }

            holder.setOnClickListener(View.OnClickListener { HomeController.get().showNotificationDetail(model.ID.toString()) })
        } catch (e: Exception) {
            // Any failure, such as a cast to the wrong type, is only printed, so the row stays as
            // far as binding got.
            e.printStackTrace()
        }

    }

    /**
     * Decodes with the default flags. A malformed string throws and yields null, and bytes
     * BitmapFactory cannot read also give null, so setImageBitmap then leaves the view empty.
     */
    fun bitmapfromBase64(base64Image: String): Bitmap? {
        try {
            val decodedString = Base64.decode(base64Image, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (ex: Exception) {
            return null
        }

    }
}
