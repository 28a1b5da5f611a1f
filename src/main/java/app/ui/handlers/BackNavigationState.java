/*
 * Holds an enabled flag, a list of callbacks, one OnBackPressedCallback and an owner tagged by
 * ownerType. The MainActivity constructor sets ownerType 0 and starts enabled; the Fragment
 * constructor sets ownerType 1 and starts disabled.
 */
package app.ui.handlers;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.playnovalabs.toolverif.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackNavigationState {

    /**
     * A CopyOnWriteArrayList can be iterated while entries are added or removed without throwing
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList callbacks;
    public OnBackPressedCallback callback;
    public boolean enabled;
    public int ownerType;
    public Object owner;

    public BackNavigationState(boolean enabled) {
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public BackNavigationState(MainActivity activity) {
        this(true);
        this.ownerType = 0;
        this.owner = activity;
    }

    public BackNavigationState(Fragment fragment) {
        this(false);
        this.ownerType = 1;
        this.owner = fragment;
    }

}
