/*
 * Holds an enabled flag, a list of callbacks, one m_2 callback and an owner tagged by ownerType.
 * The MainActivity constructor sets ownerType 0 and starts enabled; the o_2 constructor sets
 * ownerType 1 and starts disabled.
 */
package app.ui.handlers;

import androidx.activity.m_2;
import androidx.fragment.app.o_2;

import com.playnovalabs.toolverif.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackNavigationState {

    /**
     * A CopyOnWriteArrayList can be iterated while entries are added or removed without throwing
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList callbacks;
    public m_2 callback;
    public boolean enabled;
    public int ownerType;
    public Object owner;

    public BackNavigationState(boolean arg1) {
        this.enabled = arg1;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public BackNavigationState(MainActivity activity) {
        this(true);
        this.ownerType = 0;
        this.owner = activity;
    }

    public BackNavigationState(o_2 fragment) {
        this(false);
        this.ownerType = 1;
        this.owner = fragment;
    }

}
