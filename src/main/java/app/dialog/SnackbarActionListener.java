/*
 * Dispatches a view click to one of several behaviours chosen by the action code fixed at
 * construction. Each branch casts the two stored objects, first and second, to the types it
 * expects. The branches open files in the explorer, show file alerts, start activities, share a
 * file, open links, write saved filters, record the changelog version seen, or remove a picker
 * row. Any action outside 0 to 19 falls through to the picker-removal branch. If the action code
 * and the runtime types of first and second don't match, the error appears only when the view is
 * clicked, as a ClassCastException.
 */
package app.dialog;

import app.di.AppInfo;

import apps.AppObject;

import estate.EstateEntry;

import util.LocaleUtils;

import duplicates.CloneSet;

import explorer.ExplorerObject;

import core.task.PathUtils;
import core.task.StorageFile;

import filter.user.FilterEditorPresenter;

import logging.Logger2;

import app.explorer.ExplorerPresenter;

import garbenex.filter.FilterManager;

import app.core.AlertBuilder;
import app.core.ExplorerTasks;

import app.ui.BaseActivity2;
import app.ui.ToolType;

import upgrade.UpgradeInfo;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garriren.ui.details.appjunk.AppJunkAdapter;
import eu.lorvebex.sdn.appcontrol.core.modules.share.SaveTask;
import eu.lorvebex.sdn.appcontrol.ui.AppControlAdapter;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectActivity;
import eu.lorvebex.sdn.appcontrol.ui.details.main.MainDetailsFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StorageAppCard;
import eu.lorvebex.sdn.duplicates.ui.DuplicatesAdapter;
import eu.lorvebex.sdn.duplicates.ui.details.DuplicatesDetailsPagerActivity;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.core.ExclusionsFunction;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerFragment;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.ui.ExplorerAdapter;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;
import eu.lorvebex.sdn.main.ui.upgrades.donation.DonateAdapter;
import eu.lorvebex.sdn.setup.modules.notification.ui.NotificationFragment;
import eu.lorvebex.sdn.setup.modules.storage.ui.StorageFragment;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterFragment;
import eu.lorvebex.sdn.tools.clutter.report.ReportActivity;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.WorkerStatusBar;
import eu.lorvebex.sdn.ui.entrybox.EntryBox;
import eu.lorvebex.sdn.ui.picker.PicksFragment;
import eu.lorvebex.sdn.ui.picker.PickerAdapter;

import io.reactivex.rxjava3.internal.operators.observable.ObservableFromIterable;
import io.reactivex.rxjava3.core.Observable;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SnackbarActionListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick. Values 0 to 19 pick a case, and any other value picks the
   * picker-removal default.
   */
  public final int action;
  /**
   * The first payload. Its type depends entirely on action, and it is cast, unchecked, when the
   * view is clicked.
   */
  public final Object first;
  /**
   * The second payload. Like first, its type is set by action and checked only by the cast in
   * onClick.
   */
  public final Object second;

  /**
   * Stores the payloads as given. Nothing here checks that they fit the branch the action selects.
   */
  public SnackbarActionListener(int action, Object first, Object second) {
    this.action = action;
    this.first = first;
    this.second = second;
  }

  /**
   * Fixes action 2 and puts the fragment in first and the file in second, which is the order case
   * 2 casts them in.
   */
  public SnackbarActionListener(StorageFile file, AppControlFragment fragment) {
    this.action = 2;
    this.second = file;
    this.first = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Declared outside the switch but used only by case 0.
    AppJunkAdapter.SDMFileViewHolder fileViewHolder;
    switch (this.action) {
      case 0:
        fileViewHolder = (AppJunkAdapter.SDMFileViewHolder) this.first;
        StorageFile storageFile = (StorageFile) this.second;
        new AlertBuilder(fileViewHolder.getContext()).forFile(storageFile).show();
        return;
      case 1:
        AppControlAdapter.AppControlViewHolder appControlViewHolder = (AppControlAdapter.AppControlViewHolder) this.first;
        AppObject appObject = (AppObject) this.second;
        return;
      case 2:
        StorageFile storageFile2 = (StorageFile) this.second;
        AppControlFragment appControlFragment = (AppControlFragment) this.first;
        // Case 2 needs both the file and its parent. A file whose getParentFile() returns null
        // throws NullPointerException here instead of navigating.
        Objects.requireNonNull(storageFile2);
        StorageFile parent = storageFile2.getParentFile();
        Objects.requireNonNull(parent);
        // Directs the explorer to the parent directory with the file as the second argument. The
        // task is submitted before the explorer tool is shown.
        CDTask cDTask = new CDTask(parent, storageFile2);
        appControlFragment.getPresenter().submit(cDTask);
        appControlFragment.getHostActivity().showTool(ToolType.EXPLORER, null);
        return;
      case 3:
        // Same navigation as case 2, but the payload order is reversed: the save result is in
        // first and the fragment in second.
        SaveTask.Result result = (SaveTask.Result) this.first;
        AppControlFragment appControlFragment2 = (AppControlFragment) this.second;
        StorageFile parent2 = result.saveFile.getParentFile();
        Objects.requireNonNull(parent2);
        CDTask cDTask2 = new CDTask(parent2, result.saveFile);
        appControlFragment2.getPresenter().submit(cDTask2);
        appControlFragment2.getHostActivity().showTool(ToolType.EXPLORER, null);
        return;
      case 4:
        MainDetailsFragment mainDetailsFragment = (MainDetailsFragment) this.first;
        StorageFile storageFile3 = (StorageFile) this.second;
        // requireActivity() must return an AppObjectActivity, or this cast throws.
        AppObjectActivity activity = (AppObjectActivity) mainDetailsFragment.requireActivity();
        StorageFile parent3 = storageFile3.getParentFile();
        // A file with no parent throws here before launching the explorer.
        Objects.requireNonNull(parent3);
        ExplorerTasks.launchTask(activity, parent3, storageFile3);
        return;
      case 5:
        StorageAppCard.ViewHolder viewHolder = (StorageAppCard.ViewHolder) this.first;
        EstateEntry storageItem = (EstateEntry) this.second;
        // Case 5 fails fast on a null view holder, whose context supplies the activity.
        Objects.requireNonNull(viewHolder);
        StorageFile storageFile4 = storageItem.location.file;
        StorageFile storageFile5 = storageFile4;
        // Stays null for a directory, so a directory opens with nothing selected. For example,
        // /a/b.txt opens /a with b.txt selected, while the directory /a opens /a itself.
        StorageFile storageFile6 = null;
        // A plain file opens its parent directory with the file selected
        if (!storageFile4.isDirectory()) {
          storageFile5 = storageFile4.getParentFile();
          if (storageFile5 == null) {
            // A plain file with no parent falls back to the root path.
            storageFile5 = PathUtils.create("/");
          }
          storageFile6 = storageFile4;
        }
        // The holder's context must be a BaseActivity2, or this cast throws.
        ExplorerTasks.launchTask((BaseActivity2) viewHolder.getContext(), storageFile5, storageFile6);
        return;
      case 6:
        DuplicatesAdapter.SectionVH clickedSection = (DuplicatesAdapter.SectionVH) this.first;
        ((DuplicatesAdapter.Callback) this.second).onItemClicked(clickedSection.item);
        return;
      case 7:
        DuplicatesAdapter.SectionVH sectionVH = (DuplicatesAdapter.SectionVH) this.first;
        StorageFile storageFile7 = (StorageFile) this.second;
        Objects.requireNonNull(sectionVH);
        new AlertBuilder(sectionVH.getContext()).forFile(storageFile7).show();
        return;
      case 8:
        DuplicatesAdapter.SectionVH sectionVH2 = (DuplicatesAdapter.SectionVH) this.first;
        CloneSet cloneSet = (CloneSet) this.second;
        Objects.requireNonNull(sectionVH2);
        Intent intent = new Intent(sectionVH2.getContext(), DuplicatesDetailsPagerActivity.class);
        // The details pager receives the clone set's md5 under the "checksum" extra.
        intent.putExtra("checksum", cloneSet.md5);
        sectionVH2.getContext().startActivity(intent);
        return;
      case 9:
        ExclusionManagerFragment exclusionManagerFragment = (ExclusionManagerFragment) this.first;
        List list = (List) this.second;
        // The exclusion manager comes from the fragment's presenter repository and must be
        // non-null.
        ExclusionManager exclusionManager = exclusionManagerFragment.presenter.repository;
        Objects.requireNonNull(exclusionManager);
        // The message matches the null check RxJava itself makes for fromIterable.
        Objects.requireNonNull(list, "source is null");
        // Each list element passes through ExclusionsFunction on Schedulers.io(). Subscribing here
        // starts that work on this click.
        Observable.fromIterable(list).flatMapCompletable(new ExclusionsFunction(exclusionManager, 2)).subscribeOn(Schedulers.io()).subscribe();
        return;
      case 10:
        ExplorerAdapter.ExplorerViewHolder explorerViewHolder = (ExplorerAdapter.ExplorerViewHolder) this.first;
        ExplorerObject explorerObject = (ExplorerObject) this.second;
        ReportActivity.start(explorerViewHolder.getContext(), explorerObject);
        return;
      case 11:
        ExplorerFragment explorerFragment = (ExplorerFragment) this.first;
        StorageFile storageFile8 = (StorageFile) this.second;
        ExplorerPresenter explorerPresenter = explorerFragment.createPresenter();
        // Wraps the single file in a collection for the share builder. The empty check below
        // throws IllegalArgumentException before anything is shared.
        Collection files = LocaleUtils.listOf(storageFile8);
        AlertBuilder.ShareBuilder share = explorerPresenter.intentTool.share();
        // The chooser is titled with the button_send string.
        share.useChooser = true;
        share.chooserTitle = share.context.getString(R.string.button_send);
        if (files.isEmpty()) {
          throw new IllegalArgumentException("Trying to share empty list of files");
        }
        share.files.addAll(files);
        share.start();
        return;
      case 12:
        NavigationFragment navigationFragment = (NavigationFragment) this.first;
        View badgeView = (View) this.second;
        SDMContext sdmContext = App.sdmContext;
        // Remember the installed version as the last changelog seen
        int versionCode = AppInfo.getPackageInfo(sdmContext.getContext()).versionCode;
        // Saved with apply(), which commits asynchronously. The badge view is then detached from
        // the navigation fragment's badge container.
        sdmContext.getSettings().edit().putInt("general.changelog.seen", versionCode).apply();
        navigationFragment.getBadgeContainer().removeView(badgeView);
        return;
      case 13:
        DonateAdapter.ViewHolder viewHolder2 = (DonateAdapter.ViewHolder) this.first;
        UpgradeInfo upgradeInfo = (UpgradeInfo) this.second;
        // The chosen upgrade goes to the view holder's callback.
        viewHolder2.callback.invoke(upgradeInfo);
        return;
      case 14:
        NotificationFragment notificationFragment = (NotificationFragment) this.first;
        String link = (String) this.second;
        // Opens the link in an external custom tab tied to the fragment's activity. Case 15 does
        // the same for the storage setup fragment.
        AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(notificationFragment.getContext()).forUrl(link);
        builder.activity = notificationFragment.getActivity();
        builder.external = true;
        builder.open();
        return;
      case 15:
        StorageFragment storageFragment = (StorageFragment) this.first;
        String link2 = (String) this.second;
        AlertBuilder.CustomTabsBuilder builder2 = new AlertBuilder(storageFragment.getContext()).forUrl(link2);
        builder2.activity = storageFragment.getActivity();
        builder2.external = true;
        builder2.open();
        return;
      case 16:
        UserFilterFragment userFilterFragment = (UserFilterFragment) this.first;
        ArrayList arrayList = (ArrayList) this.second;
        FilterEditorPresenter presenter = userFilterFragment.getPresenter();
        // Writes each saved filter into the user filter directory. An IOException is logged with
        // the filter's file name, and the loop goes on to the next filter.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
          SavedFilter savedFilter = (SavedFilter) it.next();
          try {
            FilterManager filterManager = presenter.filterManager;
            FilterManager.writeFilter(savedFilter, filterManager.userFilterDir);
          }
          catch (IOException e) {
            Logger2.tag(UserFilterFragment.TAG).error(e, "Failed to save:%s", savedFilter.getFileName());
          }
        }
        // Reloads only after every write has been attempted, so the list reflects whatever was
        // actually written.
        presenter.loadFilters();
        return;
      case 17:
        ((BreadCrumbBar) this.first).crumbListener.onCrumbClicked(this.second);
        return;
      case 18:
        // Delegates to WorkerStatusBar together with the clicked view and the listener from
        // second.
        WorkerStatusBar.handleClick((WorkerStatusBar) this.first, (View.OnClickListener) this.second, view);
        return;
      case 19:
        EntryBox entryBox = (EntryBox) this.first;
        String html = (String) this.second;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(entryBox.getContext());
        // Shows the HTML as a message dialog that has no buttons set.
        Spanned fromHtml = Html.fromHtml(html);
        dialogBuilder.setMessage(fromHtml);
        dialogBuilder.show();
        return;
      default:
        PickerAdapter.PickerLineViewHolder pickerLineViewHolder = (PickerAdapter.PickerLineViewHolder) this.first;
        PickerAdapter.OnRemoveListener onRemoveListener = (PickerAdapter.OnRemoveListener) this.second;
        // Nothing is removed while getAdapterPosition() returns -1.
        if (pickerLineViewHolder.getAdapterPosition() != -1) {
          // Re-reads the position for the steps that follow.
          int position = pickerLineViewHolder.getAdapterPosition();
          // The remove listener must be a PicksFragment, or this cast throws.
          PicksFragment picksFragment = (PicksFragment) onRemoveListener;
          File item = picksFragment.picksAdapter.getItem(position);
          // The path leaves the picker's selected paths before the row is removed, while
          // getItem(position) still returns this file.
          picksFragment.getPickerActivity().args.selectedPaths.remove(item.getPath());
          picksFragment.picksAdapter.data.remove(position);
          // Notifies exactly one removed row at the position that was just removed from data.
          picksFragment.picksAdapter.notifyItemRangeRemoved(position, 1);
        }
        return;
    }
  }
}
