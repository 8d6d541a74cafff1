/*
 * Shows DeviceTask cards in a RecyclerView and reports a tapped task through an ObjectCallback.
 * setTasks copies in a new list and redraws everything. onCreateViewHolder inflates layout_task
 * into a TaskViewHolder that caches its five child views, and onBindViewHolder styles each card
 * through bindPlaceholder. Supported tasks get a neutral placeholder look there; unsupported ones
 * go to bindTaskItem. bindTaskItem picks the colours, status text, action visibility and icon or
 * looping Lottie animation from the task's state.
 */
package app.device;

import androidx.core.content.ContextCompat;
import app.R;
import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.data.threat.DeviceTask;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public final class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the DeviceTask at the tapped row's current position.
     */
    private final ObjectCallback listener;
    /**
     * Owned by the adapter and replaced only by setTasks, which is why every position lookup
     * indexes this list.
     */
    private final List<DeviceTask> tasks = new ArrayList<>();

    public TaskListAdapter(@NonNull ObjectCallback itemClickListener) {
        listener = itemClickListener;
    }

    // region Adapter callbacks

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TaskViewHolder) {
            // Get element from your data set at this position and replace the
            // contents of the view with that element
            bindPlaceholder((TaskViewHolder) holder, tasks.get(position));
            // The lambda captures the holder, not position, so the row is read again at click
            // time; a stale position would point at the wrong task after items move.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.layout_task));
    }

    // endregion

    private void onItemClicked(@NonNull RecyclerView.ViewHolder holder) {
        TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
        // NO_POSITION is returned while the row is being removed or the data has changed and not
        // yet been laid out. Skipping it avoids indexing the list with -1.
        int bindingAdapterPosition = taskViewHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            listener.onValue(tasks.get(taskViewHolder.getBindingAdapterPosition()));
        }
    }

    /**
     * Reached only from bindPlaceholder, for unsupported tasks. Example for RUNNING: the card
     * takes the task's text colour, the title, icon tint and status all use background_default,
     * the status reads the processing string, and the static icon gives way to the animation.
     */
    private void bindTaskItem(@NonNull TaskViewHolder holder, @NonNull DeviceTask task) {
        Context context = holder.itemView.getContext();
        DeviceTask.TaskState taskState = task.getState();
        // These switch expressions have no default branch, so adding a TaskState constant stops
        // compilation until each switch covers it.
        int backgroundColorRes = switch (taskState) {
            case IDLE -> task.getColorResource();
            case RUNNING -> task.getTextColorResource();
            case PENDING -> task.getAltColorResource();
        };
        int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);

        // In the IDLE and PENDING states the icon and status use the task's text colour; only
        // RUNNING inverts them against the coloured card.
        int contentColorRes = switch (taskState) {
            case IDLE, PENDING -> task.getTextColorResource();
            case RUNNING -> R.color.background_default;
        };
        int contentColor = ContextCompat.getColor(context, contentColorRes);

        int textColorRes = switch (taskState) {
            case IDLE -> task.getTextColorResource();
            case RUNNING -> R.color.background_default;
            // PENDING is the one state whose title colour differs from its icon and status colour.
            case PENDING -> R.color.feature_passed_icon_color;
        };
        @ColorInt int textColor = ContextCompat.getColor(context, textColorRes);

        CharSequence message = switch (taskState) {
            case IDLE -> "";
            case RUNNING -> context.getString(R.string.issue_status_processing);
            case PENDING -> context.getString(R.string.issue_status_pending);
        };

        View itemView = holder.itemView;
        // A non-CardView root keeps its own background while the rest is still styled.
        if (itemView instanceof CardView) {
            ((CardView) itemView).setCardBackgroundColor(backgroundColor);
        }
        // -1 marks a task without a title resource, and the TextView's text is then left
        // unchanged.
        if (task.getTitleResource() != -1) {
            holder.getTitleView().setText(task.getTitleResource());
        }
        holder.getTitleView().setTextColor(textColor);
        holder.getIconView().setColorFilter(contentColor);

        // handle message
        if (message.length() == 0) {
            // An IDLE task has an empty message, so its status line is hidden.
            ViewExtensionsKt.makeInvisible(holder.getStatusText());
        } else {
            ViewExtensionsKt.showView(holder.getStatusText());
            holder.getStatusText().setText(message);
            holder.getStatusText().setTextColor(contentColor);
        }

        // handle action
        ViewExtensionsKt.setVisible(holder.getActionView(), task.isProtectionTask()
                && taskState == DeviceTask.TaskState.IDLE);

        // handle icon
        if (taskState != DeviceTask.TaskState.IDLE) {
            // Non-idle tasks swap the static icon for the animation. When no animation resource
            // exists, both are hidden.
            ViewExtensionsKt.makeInvisible(holder.getIconView());
            // mask 1: the first argument takes its default value
            String animationResource = task.getTaskAnimationResource(false);
            if (animationResource.length() > 0) {
                LottieAnimationView imageView = holder.getAnimationView();
                ViewExtensionsKt.showView(imageView);
                // Animation.INFINITE keeps the animation looping until a later bind calls
                // cancelAnimation on this recycled holder.
                imageView.setRepeatCount(Animation.INFINITE);
                imageView.setAnimation(animationResource);

                // The no-argument Handler uses the calling thread's Looper. playAnimation therefore
                // runs as a later message, after setAnimation and the rest of this bind have
                // finished.
                Handler handler = new Handler();
                handler.post(() -> imageView.playAnimation());
            } else {
                // The holder may be recycled from a row that was animating, so the loop is stopped
                // before hiding.
                holder.getAnimationView().cancelAnimation();
                ViewExtensionsKt.hideView(holder.getAnimationView());
            }
        } else {
            // Cancels any loop left from the previous row bound to this holder before the static
            // icon is shown.
            holder.getAnimationView().cancelAnimation();
            ViewExtensionsKt.hideView(holder.getAnimationView());
            ViewExtensionsKt.showView(holder.getIconView());
            if (task.getIconResource() != -1) {
                holder.getIconView().setImageResource(task.getIconResource());
            } else {
                // Clearing the drawable stops a recycled holder from showing the previous task's
                // icon.
                holder.getIconView().setImageDrawable(null);
            }
        }
    }

    /**
     * Only TaskViewHolder instances reach this method. A root that is not a CardView gets no
     * binding at all, not even the unsupported-task path.
     */
    private void bindPlaceholder(@NonNull TaskViewHolder holder, @NonNull DeviceTask task) {
        View itemView = holder.itemView;
        CardView view = (itemView instanceof CardView) ? (CardView) itemView : null;
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (!task.isSupported()) {
            bindTaskItem(holder, task);
            return;
        }

        // Every supported task looks the same here whatever its state: a pending background,
        // item_text_color for the title, status and icon, and the placeholder status string.
        int backgroundColor = ContextCompat.getColor(context, R.color.loading_pending_background);
        view.setCardBackgroundColor(backgroundColor);
        if (task.getTitleResource() != -1) {
            holder.getTitleView().setText(task.getTitleResource());
        }
        @ColorInt int textColor = ContextCompat.getColor(context, R.color.item_text_color);
        holder.getTitleView().setTextColor(textColor);

        TextView statusView = holder.getStatusText();
        statusView.setText(R.string.issue_status_placeholder);
        statusView.setTextColor(textColor);
        ViewExtensionsKt.showView(statusView);

        ImageView iconView = holder.getIconView();
        ViewExtensionsKt.showView(iconView);
        // The placeholder never animates; only the static icon is shown.
        ViewExtensionsKt.makeInvisible(holder.getAnimationView());
        if (task.getIconResource() != -1) {
            iconView.setImageResource(task.getIconResource());
        }
        iconView.setColorFilter(textColor);

        ImageView actionView = holder.getActionView();
        // Unlike bindTaskItem, the action shows for any protection task regardless of state,
        // tinted with dimension_text_color.
        ViewExtensionsKt.setVisible(actionView, task.isProtectionTask());
        actionView.setColorFilter(ContextCompat.getColor(context, R.color.dimension_text_color));
    }

    /**
     * Replaces the whole list before notifyDataSetChanged() is called. The items are copied into this adapter's own
     * list, so later changes to newTasks do not reach it.
     */
    public final void setTasks(@NonNull List<? extends DeviceTask> newTasks) {
        tasks.clear();
        tasks.addAll(newTasks);
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    private static final class TaskViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView statusText;
        private final ImageView iconView;
        private final LottieAnimationView animationView;
        private final ImageView actionView;

        /**
         * Each child is looked up once per holder, not on every bind. A layout whose view types
         * differ from these casts throws ClassCastException at creation.
         */
        public TaskViewHolder(@NonNull View view) {
            super(view);
            View findViewById = view.findViewById(R.id.card_text_view);
            titleView = (TextView)findViewById;

            View findViewById2 = view.findViewById(R.id.status_text_view);
            statusText = (TextView)findViewById2;

            View findViewById3 = view.findViewById(R.id.card_icon_view);
            iconView = (ImageView)findViewById3;

            View findViewById4 = view.findViewById(R.id.animation_image_view);
            animationView = (LottieAnimationView)findViewById4;

            View findViewById5 = view.findViewById(R.id.action_view);
            actionView = (ImageView)findViewById5;
        }

        public final ImageView getActionView() {
            return actionView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final LottieAnimationView getAnimationView() {
            return animationView;
        }

        public final TextView getStatusText() {
            return statusText;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }
}
