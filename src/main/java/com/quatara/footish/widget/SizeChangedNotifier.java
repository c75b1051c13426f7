package com.quatara.footish.widget;

import android.view.View;

public interface SizeChangedNotifier {

    /**
     * Implemented by views that report their size changes to a listener.
     */
    void setOnSizeChangedListener(Listener listener);

    /**
     * Listens to size changes.
     */
    interface Listener {

        /**
         * Called whenever the size of the target view changes.
         * @see View#onSizeChanged(int, int, int, int).
         */
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }
}
