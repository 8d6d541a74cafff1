/*
 * Shows one card per product for a device, styled by whether the device has that product active.
 * Inactive cards offer an activate action and forward the tapped product to the callback, unless
 * the product was recently seen, in which case they read as activating and ignore taps. New lists
 * go through submitProducts, which diffs them against the current list before replacing it.
 */
package app.device

import com.lantavia.centralmgmt.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.common2.ObjectCallback
import app.common2.hideView
import app.common2.inflateView
import app.common2.showView
import app.device3.DeviceItem
import install.Product
import install.ProductItem

internal class ProductsAdapter(
	private val settings: DeviceItem?,
	private val mItemClickListener: ObjectCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	private val products = mutableListOf<ProductItem>()

	/**
	 * Picks the active or inactive drawable per product, with a separate return value for the
	 * password manager.
	 */
	private fun iconFor(
		product: Product,
		enabled: Boolean,
	): Int {
		return when (product) {
			Product.VPN -> if (enabled) R.drawable.product_vpn_active else R.drawable.product_vpn_inactive
			Product.PARENTAL -> if (enabled) R.drawable.product_parental_active else R.drawable.product_parental_inactive
			Product.PASSWORD_MANAGER -> -1
			Product.PROTECTION -> if (enabled) R.drawable.product_protection_active else R.drawable.product_protection_inactive
		}
	}

	override fun getItemCount() = products.size

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
	) {
		if (holder is ProductViewHolder) {
			val product = products[position]
			val context = holder.itemView.context

			// With null settings nothing is bound, so a recycled holder keeps whatever the
			// previous item set.
			settings?.let{
				val status = it.isProductActive(product.installProduct)
				holder.title.text = product.getDeviceDisplayName(it, context)
				holder.icon.setImageResource(iconFor(product.installProduct, status))

				val cardView = holder.itemView as CardView

				if (status) {
					holder.actionButton.hideView()
					holder.statusText.showView()
					// Clearing the listener matters because holders are recycled; an inactive
					// card's click handler would otherwise stay on an active one.
					holder.itemView.setOnClickListener(null)
					cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.md_grey_100))
					cardView.elevation = 0f
				} else {
					val recentSeen = product.isRecentlySeen(it.deviceId)
					holder.statusText.hideView()
					holder.actionButton.showView()
					if (recentSeen) {
						holder.actionButton.text = context.getString(R.string.status_activating)
						holder.actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
							0,
							0,
							0,
							0,
						)
					} else {
						holder.actionButton.text = context.getString(R.string.status_activate)
						holder.actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
							0,
							0,
							R.drawable.ic_arrow_forward_blue,
							0,
						)
					}

					holder.title.setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
					// `recentSeen` is captured at bind time, so the tap uses the state from the
					// last bind.
					holder.itemView.setOnClickListener { onItemClick(recentSeen, product, it) }
					cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.md_white_1000))
					cardView.elevation =
						holder.itemView.context.resources
							.getDimension(R.dimen.elevation_card)

				}
			}

		}

	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): RecyclerView.ViewHolder = ProductViewHolder(parent.inflateView(R.layout.item_product))

	private fun onItemClick(recentlySeen: Boolean, product: ProductItem, view: View) {
		if (!recentlySeen) {
			mItemClickListener.onValue(product)
		}
	}

	fun submitProducts(newProducts: List<ProductItem>) {
		// The callback is handed the live `products` list, not a copy, so the diff must be
		// calculated before the clear below. Example: old [VPN, PARENTAL] and new [PARENTAL,
		// PROTECTION] give a removal of VPN, a kept PARENTAL and an insertion of PROTECTION.
		val diffCallback = ProductDiffCallback(settings, products, newProducts)
		val diffResult = DiffUtil.calculateDiff(diffCallback)
		diffResult.dispatchUpdatesTo(this)
		products.clear()
		products.addAll(newProducts)
	}

	private class ProductDiffCallback(
		private val settings: DeviceItem?,
		private val oldList: List<ProductItem>,
		private val newList: List<ProductItem>,
	) : DiffUtil.Callback() {
		override fun getOldListSize() = oldList.size

		override fun getNewListSize() = newList.size

		/**
		 * Items are matched by product type alone, so the same product type is treated as the same
		 * row.
		 */
		override fun areItemsTheSame(
			oldItemPosition: Int,
			newItemPosition: Int,
		): Boolean = oldList[oldItemPosition].installProduct == newList[newItemPosition].installProduct

		override fun areContentsTheSame(
			oldItemPosition: Int,
			newItemPosition: Int,
		): Boolean =
			(oldList[oldItemPosition] == newList[newItemPosition]) &&
				(settings?.isProductActive(oldList[oldItemPosition].installProduct) ?: false ==
					(settings?.isProductActive(newList[newItemPosition].installProduct) ?: false))
	}

	private class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		/**
		 * `!!` fails at holder creation if the layout lacks one of these ids.
		 */
		val icon: ImageView = itemView.findViewById<ImageView>(R.id.icon)!!
		val title: TextView = itemView.findViewById<TextView>(R.id.title)!!
		val actionButton: TextView = itemView.findViewById<TextView>(R.id.button)!!
		val statusText: TextView = itemView.findViewById<TextView>(R.id.status)!!
	}
}
