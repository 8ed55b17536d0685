/*
 * Dialog click handler for the clone set screen whose behaviour is chosen by an action code fixed
 * at construction, with the payload cast to match that code. Code 0 excludes a file from duplicate
 * handling, code 1 hands a change-directory task to the presenter and brings up the main activity
 * on its explorer target, and any other code runs the payload as a duplicates task through the
 * fragment's presenter.
 */
package duplicates2;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import duplicates.HashedFile;

import eu.lorvebex.sdn.duplicates.core.tasks.DuplicatesTask;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetFragment;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

import java.util.UUID;

import core.task.StorageFile;

import logging.Logger2;

import checks.Preconditions;

public final class CloneSetClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final CloneSetFragment owner;
  public final Object payload;

  public CloneSetClickListener(CloneSetFragment cloneSetFragment, Object payload, int action) {
    this.action = action;
    this.owner = cloneSetFragment;
    this.payload = payload;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The dialog and the pressed button are ignored; only the stored action decides what happens.
    int action = this.action;
    CloneSetFragment cloneSetFragment = this.owner;
    Object obj = this.payload;
    switch (action) {
      case 0:
        HashedFile hashedFile = (HashedFile) obj;
        CloneSetPresenter cloneSetPresenter = cloneSetFragment.presenter;
        cloneSetPresenter.getClass();
        // The file path is stored as an exclusion tagged for duplicates.
        cloneSetPresenter.exclusionRepository.add(new SimpleExclusion(hashedFile.getPath(), Exclusion.Tag.DUPLICATES));
        return;
      case 1:
        HashedFile targetFile = (HashedFile) obj;
        String tag = CloneSetFragment.TAG;
        cloneSetFragment.getClass();
        StorageFile storageFile = targetFile.file;
        // Calling getClass on the file throws at once if it is null, before any task is built.
        storageFile.getClass();
        CDTask task = new CDTask(storageFile);
        Logger2.tag(CloneSetFragment.TAG).log("Switching to explorer: %s", task);
        // The change-directory task goes to the presenter first; the activity switch follows.
        cloneSetFragment.presenter.runTask(task);
        String uuid = UUID.randomUUID().toString();
        Preconditions.checkExpressionNotNull("randomUUID().toString()", uuid);
        Intent intent = new Intent();
        String packageName = cloneSetFragment.requireContext().getPackageName();
        String canonicalName = SDMMainActivity.class.getCanonicalName();
        Preconditions.checkNotNull(canonicalName);
        intent.setComponent(new ComponentName(packageName, canonicalName));
        // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so a running main activity is moved
        // forward instead of a new one being created.
        intent.setFlags(131072);
        intent.putExtra("switch.target", "explorer");
        // A fresh random id goes with each switch request, so two requests for the same target
        // still carry different extras.
        intent.putExtra("switch.uuid", uuid);
        intent.setAction("switch");
        cloneSetFragment.startActivity(intent);
        return;
      default:
        // Any code other than 0 or 1 lands here, so the payload must be a DuplicatesTask or the
        // cast throws.
        cloneSetFragment.presenter.runTask((DuplicatesTask) obj);
        return;
    }
  }
}
