/*
 * Long-press handler shared by two kinds of target, chosen by the constructor's kind value. Kind 0
 * treats the target as the navigation fragment: it swaps the content container for a new
 * DebugFragment and clears the navigation selection. Every other kind treats the target as a
 * BaseViewHolder and forwards the press to the holder's own long-click listener. If the target's
 * type does not match the kind, the cast throws.
 */
package app.navigation;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.selection.BaseViewHolder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.DebugFragment;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;

public final class NavigationLongClickListener implements View.OnLongClickListener {
    public final int kind;
    /**
     * Held as Object because its real type depends on kind.
     */
    public final Object target;

    public NavigationLongClickListener(int kind, Object type) {
        this.kind = kind;
        this.target = type;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        // Starts as consumed; only a missing listener turns it to false.
        boolean handled = true;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // Long press on the navigation opens the debug screen.
                    NavigationFragment fragment = (NavigationFragment) target;
                    int zero = NavigationFragment.ZERO;
                    checks.Preconditions.checkNotNullParameter("this$0", fragment);
                    FragmentManager fragmentManager = fragment.getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // replace removes whatever fragment is in the container, and the null argument
                    // means no tag is added.
                    transaction.replace(R.id.content_container, new DebugFragment(), null);
                    transaction.commit();
                    // commit only schedules the transaction, so this deselection runs before the
                    // swap is carried out.
                    fragment.setNavSelected(false);
                    return true;
                }
            case 1:
                {
                    BaseViewHolder holder = (BaseViewHolder) target;
                    // With no listener the press is reported as not consumed.
                    if (holder.longClickListener == null) {
                        handled = false;
                    } else if (holder.getPosition() != -1) {
                        BaseViewHolder.LongClickListener listener = holder.longClickListener;
                        int position = holder.getPosition();
                        long itemId = holder.getItemId();
                        handled = listener.onItemLongClick(holder, position, itemId);
                    }
                    return handled;
                }
            // Behaves exactly like kind 1, so every kind other than 0 ends up on this holder path.
            default:
                {
                    BaseViewHolder holder = (BaseViewHolder) target;
                    if (holder.longClickListener == null) {
                        handled = false;
                    } else if (holder.getPosition() != -1) {
                        handled = holder.longClickListener.onItemLongClick(holder, holder.getPosition(), holder.getItemId());
                    }
                    return handled;
                }
        }
    }
}
