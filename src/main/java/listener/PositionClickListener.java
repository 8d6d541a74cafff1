package listener;

import android.view.View;

/**
 * OnClickListener that hands a fixed position together with the clicked view
 * to a ClickHandler.
 */
public final class PositionClickListener implements View.OnClickListener {
    final ClickHandler handler;
    final int position;


    public interface ClickHandler {
        void handleClick(int position, View v);
    }

    /**
     * The position is fixed here. Every click reports it together with whichever view was clicked.
     */
    public PositionClickListener(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        handler.handleClick(position, v);
    }
}
