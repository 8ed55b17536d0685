/*
 * Handles two clicks on the storage setup screen, chosen by the action code. Action 0 forwards the
 * click to the fragment's grantAccess view. Any other action logs a message and requests
 * WRITE_EXTERNAL_STORAGE. If no activity can handle that request, it logs the error and shows a
 * snackbar with no timeout. That snackbar's action receives a web search URL built from the
 * exception text.
 */
package app.setup.storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.dialog.SnackbarActionListener;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.storage.ui.StorageFragment;
import logging.Logger2;
import permission.PermissionRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StorageClickListener implements View.OnClickListener {
    public final int action;
    public final StorageFragment fragment;

    public StorageClickListener(StorageFragment storageFragment, int action) {

        this.action = action;
        this.fragment = storageFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String logTag = StorageFragment.LOG_TAG;
                checks.Preconditions.checkNotNullParameter("this$0", fragment);
                // Performing a click reuses whatever listener grantAccess already has, so both
                // controls behave the same. If grantAccess is not yet set, an
                // uninitialized-property error is raised.
                View button = fragment.grantAccess;
                if (button != null) {
                    button.performClick();
                    return;
                }
                checks.Preconditions.throwUninitializedPropertyAccessException("grantAccess");
                throw null;
            }
            default: {
                String logTag = StorageFragment.LOG_TAG;
                checks.Preconditions.checkNotNullParameter("this$0", fragment);
                String tag = StorageFragment.LOG_TAG;
                Logger2.tag(tag).logMessage("WRITE_EXTERNAL_STORAGE has NOT been granted. Requesting permission.");
                String perm = "android.permission.WRITE_EXTERNAL_STORAGE";
                Activity activity = fragment.requireActivity();
                try {
                    // Request code 10 identifies this request when its result is delivered back.
                    PermissionRequester.request(10, activity, new String[] {perm});
                } catch (ActivityNotFoundException e) {
                    Logger2.tag(tag).logError(e);
                    try {
                        // URLEncoder escapes the exception text for the query. For example,
                        // "java.lang.X: y" becomes "java.lang.X%3A+y". UTF-8 is a charset every
                        // Java platform must support.
                        String url = "https://www.google.de/search?ie=UTF-8&q=" + URLEncoder.encode(e.toString(), "utf-8");
                        // getView() is non-null only while the fragment's view exists; the check
                        // fails otherwise.
                        View rootView = fragment.getView();
                        checks.Preconditions.checkNotNull(rootView);
                        // -2 is Snackbar.LENGTH_INDEFINITE
                        Snackbar snackbar = Snackbar.make(rootView, fragment.getString(R.string.context_details), -2);
                        snackbar.setAction(R.string.button_more, new SnackbarActionListener(15, fragment, url));
                        snackbar.show();
                    } catch (UnsupportedEncodingException e1) {
                        Logger2.tag(tag).logError(e1);
                    }
                }
                return;
            }
        }
    }
}
