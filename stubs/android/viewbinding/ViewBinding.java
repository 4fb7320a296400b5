// Stand-in for the view-binding interface (android.viewbinding.ViewBinding) that the data-binding
// runtime's ViewDataBinding implements; its artifact is not served. ViewDataBinding has getRoot().
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
