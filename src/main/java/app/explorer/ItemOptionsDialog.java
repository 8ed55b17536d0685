/*
 * Builds an options menu for one storage file read from the "sdmFile" argument. The menu is a
 * vertical column of buttons in an AlertDialog titled with the file name. Each button except the
 * last gets an ItemActionListener with its own action code. The last, the details button, is
 * handled by ItemDetailsListener. The results reach the target fragment through
 * ItemOptionsCallbacks.
 */
package app.explorer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import accessibility.ItemDetailsListener;
import core.task.StorageFile;
import eu.lorvebex.sdn.R;

public final class ItemOptionsDialog extends DialogFragment {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // requireArguments() throws if no arguments were set. The null check then fails fast if
        // "sdmFile" is absent, before the cast to StorageFile.
        Parcelable parcelable = this.requireArguments().getParcelable("sdmFile");
        checks.Preconditions.checkNotNull(parcelable);
        final StorageFile item = (StorageFile) parcelable;
        LinearLayout root = new LinearLayout(this.getActivity());
        // vertical
        root.setOrientation(1);
        Button open = new Button(this.getActivity());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each button spans the
        // dialog.
        open.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        open.setText(R.string.button_open);
        // Codes 0, 1, 2 and 3 here map to onOpen, onOpenAsText, onInstallApk and onCopyPath in
        // ItemActionListener, so the numbers must stay in step with its switch.
        open.setOnClickListener(new ItemActionListener(this, item, 0));
        root.addView(open);
        Button openText = new Button(this.getActivity());
        openText.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        openText.setText(R.string.force_open_as_text);
        openText.setOnClickListener(new ItemActionListener(this, item, 1));
        root.addView(openText);
        String name = item.getName();
        checks.Preconditions.checkNotNullExpressionValue("item.name", name);
        // The match is case-sensitive (ignoreCase false): "app.apk" gets an install button, while
        // "app.APK" does not.
        if (kotlin.text.StringsKt.endsWith(name, ".apk", false)) {
            Button installApk = new Button(this.getActivity());
            installApk.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            installApk.setText("Install APK");
            installApk.setOnClickListener(new ItemActionListener(this, item, 2));
            root.addView(installApk);
        }

        Button copyPath = new Button(this.getActivity());
        copyPath.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        copyPath.setText(R.string.copy_path);
        copyPath.setOnClickListener(new ItemActionListener(this, item, 3));
        root.addView(copyPath);
        final Button details = new Button(this.getActivity());
        details.setText(R.string.context_details);
        details.setOnClickListener(new ItemDetailsListener(item, this, details, 1));
        root.addView(details);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.requireActivity());
        String title = item.getName();
        dialog.setTitle(title);
        dialog.setView(root);
        return dialog.create();
    }

    /**
     * Implemented by the fragment set as this dialog's target; one click calls at most one of
     * these methods.
     */
    public interface ItemOptionsCallbacks {
        void onOpenAsText(StorageFile item);

        void onCopyPath(StorageFile item);

        void onOpen(StorageFile item);

        void onInstallApk(StorageFile item);
    }
}
