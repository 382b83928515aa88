// Stand-in for androidx.viewbinding.ViewBinding (androidx viewbinding library), implemented by the
// generated binding classes in com.elvozo.pro.databinding.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
  /** The outermost view of the bound layout. */
  @NonNull
  View getRoot();
}
