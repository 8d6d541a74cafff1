package listener;

import android.view.View;

/**
 * The click listener that data binding generates for a bound onClick: it hands the click to its
 * binding with the number of the view it was set on.
 */
public final class PositionClickListener implements View.OnClickListener {
    public interface ClickHandler {
        void handleClick(int sourceId, View view);
    }

    private final ClickHandler handler;
    private final int sourceId;

    public PositionClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.handleClick(sourceId, view);
    }
}
