/*
 * Shows settings rows in a RecyclerView: ToggleSettingItem entries become switch rows, and any
 * other SettingItem becomes an icon-and-label row. getItemViewType picks the row kind from the
 * item's class, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and
 * attaches callbacks. Switch changes report the setting id and the new state through
 * onSwitchChanged, and row taps report the id through onItemTap. ItemDiffCallback lets submitList
 * work out which rows changed.
 */
package app.central.box

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconTextRowBinding
import app.binding.SwitchRowBinding
import app.quadetix.SettingsViewModel
import app.common2.Logger

class SettingsListAdapter(
    private val onSwitchChanged: (itemId: SettingsViewModel.SettingId, enabled: Boolean) -> Unit,
    private val onItemTap: (itemId: SettingsViewModel.SettingId) -> Unit
) : ListAdapter<SettingsViewModel.SettingItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    companion object {
        /**
         * onCreateViewHolder treats any view type other than TYPE_ITEM as a switch row.
         */
        private const val TYPE_ITEM = 1
        private const val TYPE_SWITCH = 2
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<SettingsViewModel.SettingItem>() {
        override fun areItemsTheSame(
            oldItem: SettingsViewModel.SettingItem,
            newItem: SettingsViewModel.SettingItem
        ): Boolean {

            // For toggles, identity also includes description and isEnabled. A toggle whose state
            // flips therefore counts as a different item rather than a changed one.
            if (oldItem is SettingsViewModel.ToggleSettingItem && newItem is SettingsViewModel.ToggleSettingItem)
                return oldItem.settingId == newItem.settingId
                        && oldItem.iconRes == newItem.iconRes
                        && oldItem.titleRes == newItem.titleRes
                        && oldItem.descriptionRes == newItem.descriptionRes
                        && oldItem.isEnabled == newItem.isEnabled

            return oldItem.settingId == newItem.settingId
                    && oldItem.iconRes == newItem.iconRes
                    && oldItem.titleRes == newItem.titleRes
        }

        override fun areContentsTheSame(
            oldItem: SettingsViewModel.SettingItem,
            newItem: SettingsViewModel.SettingItem
        ): Boolean {
            // Contents match only for the very same instance, so a new but equal item is still
            // rebound.
            return oldItem === newItem
        }
    }

    class SwitchViewHolder(val binding: SwitchRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingsViewModel.ToggleSettingItem) {

            Logger.logDebug("aici", "bind")
            with(binding) {
                iconImage.setBackgroundResource(item.iconRes)
                // subtitleText gets the title resource and titleText gets the description
                // resource.
                subtitleText.text = itemView.context.resources.getString(item.titleRes)
                titleText.text = itemView.context.resources.getString(item.descriptionRes)
                switchControl.isChecked = item.isEnabled
                // The accessibility description is the SettingId constant's name.
                switchControl.contentDescription = item.settingId.name
            }
        }

        companion object {
            fun create(parent: ViewGroup): SwitchViewHolder {
                return SwitchViewHolder(
                    SwitchRowBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    class ItemViewHolder(val binding: IconTextRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingsViewModel.SettingItem) {
            with(binding) {
                iconView.setBackgroundResource(item.iconRes)
                labelText.text = itemView.context.resources.getString(item.titleRes)
            }
        }

        companion object {
            fun create(parent: ViewGroup): ItemViewHolder {
                return ItemViewHolder(
                    IconTextRowBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // Any item that is not a ToggleSettingItem is drawn as a plain row.
        return if (item is SettingsViewModel.ToggleSettingItem) TYPE_SWITCH else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SwitchViewHolder -> {
                val item = getItem(position) as SettingsViewModel.ToggleSettingItem
                // Clearing the listener first stops bind's isChecked assignment from firing the
                // previous listener with another item's id.
                holder.binding.switchControl.setOnCheckedChangeListener(null)
                holder.bind(item)
                // The listener is replaced on every bind and reports the id of the item bound
                // to this holder.
                holder.binding.switchControl.setOnCheckedChangeListener { _, isChecked ->
                    onSwitchChanged(item.settingId, isChecked)
                }
            }

            is ItemViewHolder -> {
                val item = getItem(position)
                holder.bind(item)

                holder.binding.contentLayout.setOnClickListener {
                    // The tap looks up the item at the position this holder was bound with and
                    // reports its settingId.
                    onItemTap(getItem(position).settingId)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> ItemViewHolder.create(parent)
            else -> SwitchViewHolder.create(parent)
        }
    }
}
