/*
 * Shows each SupportType as a single text row in a RecyclerView, with the text resource taken from
 * SupportItemResources. onCreateViewHolder inflates a TextViewBinding for each row.
 * onBindViewHolder sets the row's text and attaches a click listener, which forwards the clicked
 * item to the callback given to the constructor. ItemDiffCallback lets ListAdapter diff each
 * submitted list, matching rows by identity.
 */
package app.support;

import app.common2.ViewExtensionsKt;

import kotlin.Unit;

import app.binding.TextViewBinding;

import kotlin.jvm.functions.Function1;

import app.support.data.SupportItemResources;
import app.support.data.SupportType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class SupportAdapter extends ListAdapter<SupportType, RecyclerView.ViewHolder> {
    private final Function1<SupportType, Unit> onItemClickListener;

    private static final class ItemDiffCallback extends DiffUtil.ItemCallback<SupportType> {
        @Override
        public boolean areItemsTheSame(SupportType oldItem, SupportType newItem) {
            // SupportType is an enum, since the view model switches on its constants, so identity
            // means the same constant; matching by name in the next method gives the same answer.
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(SupportType oldItem, SupportType newItem) {
            return oldItem.name().equals(newItem.name());
        }
    }

    private static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextViewBinding itemBinding;

        public ItemViewHolder(TextViewBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }

        public final void bind(SupportType item) {
            TextView textView = this.itemBinding.textView;
            ViewExtensionsKt.setTextRes(textView, SupportItemResources.getTextRes(item));
        }
    }

    public SupportAdapter(Function1<? super SupportType, Unit> onItemClickListener) {
        super(new ItemDiffCallback());
        // The cast narrows the wildcard type so the field can be invoked directly; it is only ever
        // called with a SupportType taken from the list.
        this.onItemClickListener = (Function1<SupportType, Unit>) onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(getItem(position));
            // The listener is replaced on every bind and looks the item up only when clicked, so a
            // row that has moved since binding still reports its current item.
            holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, this, view));
        }
    }

    private static final void dispatchItemClick(RecyclerView.ViewHolder holder, SupportAdapter adapter, View view) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Ignore clicks on a holder that no longer has a position.
        if (itemViewHolder.getBindingAdapterPosition() != -1) {
            Function1<SupportType, Unit> function1 = adapter.onItemClickListener;
            // The position is read again here rather than captured at bind time, so the item
            // matches what the row shows now.
            SupportType item = adapter.getItem(itemViewHolder.getBindingAdapterPosition());
            function1.invoke(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // attachToParent is false because RecyclerView adds the row view to itself.
        TextViewBinding inflate = TextViewBinding.inflate(from, parent, false);
        return new ItemViewHolder(inflate);
    }
}
