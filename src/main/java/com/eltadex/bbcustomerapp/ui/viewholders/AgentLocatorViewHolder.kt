/*
 * Draws one filter button in the agent locator's filter list and reports taps. A model whose
 * position is 1 is drawn with the selected background and white text. Every other model gets the
 * plain background and red text. A tap calls setCurrentFilterPosition with the bound position and
 * posts the model on the default EventBus.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.graphics.Color
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.AgentLocatorFilterModel
import org.greenrobot.eventbus.EventBus

class AgentLocatorViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {

        val filterModel = data as AgentLocatorFilterModel

        // 1 marks the filter as selected; it is reset to 0 once drawn
        if (filterModel.position == 1) {
            view.findViewById<Button>(R.id.btnFilter).background =
                ContextCompat.getDrawable(AppClass.ctx, R.drawable.selected_button)
            view.findViewById<AppCompatButton>(R.id.btnFilter).setTextColor(Color.WHITE)
            // After this reset, a later rebind of the same model draws it unselected unless
            // something sets position to 1 again.
            filterModel.position = 0
        } else {
            view.findViewById<Button>(R.id.btnFilter).background =
                ContextCompat.getDrawable(AppClass.ctx, R.drawable.locator_filter_btn)
            view.findViewById<AppCompatButton>(R.id.btnFilter).setTextColor(Color.RED)
        }
        view.findViewById<Button>(R.id.btnFilter).text = filterModel.actionType
        view.findViewById<AppCompatButton>(R.id.btnFilter).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The position comes from this bind, so a tap reports the index the row had when
                // it was last bound.
                filterModel.setCurrentFilterPosition(position)
                callEventBus(filterModel)

            }
        })

    }

    fun callEventBus(
        agentLocatorFilterModel: AgentLocatorFilterModel) {
        // Subscribers receive this same model instance, so any changes they make are visible to
        // the adapter's data.
        EventBus.getDefault().post(agentLocatorFilterModel)
    }

}
