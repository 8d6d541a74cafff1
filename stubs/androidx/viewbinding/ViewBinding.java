// Stand-in for androidx.viewbinding:viewbinding (an AAR the registry does not serve): the interface that
// every generated view-binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
