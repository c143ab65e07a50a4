/*
 * Adds a long press to a preference: onBindViewHolder puts longClickListener on the row's view at
 * each bind, so a listener set later applies only after the next bind.
 */
package com.fenneno.ichaival.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/** A preference that also takes a long press. */
class LongClickPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    @JvmField
    var longClickListener: View.OnLongClickListener? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.setOnLongClickListener(longClickListener)
    }
}
