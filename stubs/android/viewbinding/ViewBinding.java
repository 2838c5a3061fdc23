// Stands in for the android.viewbinding library interface (not served) that ViewDataBinding 9.5.0 implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
