package dotcom.flagphotoblender.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The frame strip: the framework's Gallery already lays its items out in a horizontally
 * scrolling row and reports taps to its OnItemClickListener.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
