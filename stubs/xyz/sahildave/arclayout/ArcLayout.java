// Stand-in for the arc layout library (xyz.sahildave.arclayout), which no registry serves:
// a plain container whose settings carry the "active" flag that the session screens set.
package xyz.sahildave.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArcLayout extends FrameLayout {

    private final Settings settings = new Settings();

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Settings getSettings() {
        return settings;
    }

    public class Settings {
        public void setActive(boolean active) {
            setActivated(active);
            invalidate();
        }
    }
}
