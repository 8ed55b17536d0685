package app.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.RootManager;
import app.data.ClassifiedItem;
import app.data.ComponentSummary;
import app.data.PackageItem;
import app.data.StorageItem;
import app.data.StorageVolume;
import app.data.UpdateItem;
import app.pelraren.PelraRen;
import app.root.RootContext;
import app.statistics.StatsRepository;
import app.updater.Updater;
import app.worker.DataWorker;
import app.worker.WorkerType;
import core.task.AccessType;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.overview.core.tasks.OverviewTask;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import logging.Logger2;
import sqlite.ShellRunner;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * The overview's worker: gathers the cards of the app, the device, root access, the binaries, the
 * storages and an available update.
 */
public final class OverviewController extends DataWorker<NamedItem, OverviewTask, OverviewTask.Result> {
    public static final String TAG = App.logTag("Overview", "Worker");
    public final ShellRunner sqliteSource;
    public final Updater updater;

    public OverviewController(SDMContext sdmContext, ShellRunner sqliteSource, StatsRepository statsRepository, Updater updater) {
        super(sdmContext, statsRepository);
        this.sqliteSource = sqliteSource;
        this.updater = updater;
    }

    @Override
    public WorkerType getType() {
        return WorkerType.OVERVIEW;
    }

    @Override
    public OverviewTask.Result doWork(OverviewTask task) {
        OverviewTask.Result result = new OverviewTask.Result(task);
        setPrimaryMessage(R.string.progress_working);
        Context context = getContext();
        PackageInfo packageInfo;
        // Every card needs this app's own PackageInfo. Without it the result carries only the
        // error and no items.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            result.setError(e);
            return result;
        }
        // Items are added in a fixed order: package, device, root, binaries, one per storage, then
        // the update card if there is one.
        result.items.add(packageItem(context, packageInfo));
        result.items.add(deviceItem(context));
        result.items.add(rootItem(context));
        result.items.add(binariesItem(context));
        result.items.addAll(storageItems());
        UpdateItem update = updateItem(context, packageInfo);
        if (update != null) result.items.add(update);
        Logger2.tag(TAG).debug("Overview gathered: %d items", result.items.size());
        return result;
    }

    public PackageItem packageItem(Context context, PackageInfo packageInfo) {
        UpgradeControl upgradeControl = sdmContext.getUpgradeControl();
        // pro stays true only when every upgrade in PRO_UPGRADES is owned; an empty list leaves it
        // true.
        boolean pro = true;
        for (Upgrade upgrade : Upgrade.PRO_UPGRADES) pro &= upgradeControl.hasUpgrade(upgrade);
        PackageItem.License license = new PackageItem.License(pro, context.getString(R.string.pro_version_tag), packageInfo.versionName);
        // The setting may not have a value yet; Boolean.TRUE.equals treats null as off.
        Boolean experimental = sdmContext.getExperimental().experimentalEnabled.getValue();
        return new PackageItem(context.getString(R.string.app_name), packageInfo, license, Boolean.TRUE.equals(experimental));
    }

    public ClassifiedItem deviceItem(Context context) {
        ClassifiedItem item = new ClassifiedItem(context.getString(R.string.overview_device), Build.MANUFACTURER + " " + Build.MODEL);
        item.rows.put("Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        item.rows.put("Fingerprint", Build.FINGERPRINT);
        return item;
    }

    public StorageItem rootItem(Context context) {
        RootContext rootContext = getRootContext();
        StorageItem item = new StorageItem(context.getString(R.string.overview_root), context.getString(rootContext.isRooted() ? R.string.overview_rooted : R.string.overview_not_rooted));
        item.rows.put("Root", rootContext.toString());
        return item;
    }

    public ComponentSummary binariesItem(Context context) {
        PelraRen box = getPelraRen();
        ComponentSummary item = new ComponentSummary(context.getString(R.string.overview_binaries), box.error ? context.getString(R.string.error) : context.getString(R.string.result_success));
        item.rows.put("Box", box.toString());
        item.rows.put("SQLite3", String.valueOf(sqliteSource.getSource()));
        return item;
    }

    public List<StorageVolume> storageItems() {
        List<StorageVolume> items = new ArrayList<>();
        boolean rooted = getRootContext().isRooted();
        for (Storage storage : getStorageManager().getStorages(Location.SDCARD, Location.PORTABLE)) {
            File file = new File(storage.file.getPath());
            StorageVolume.Space space = new StorageVolume.Space(file.getTotalSpace(), file.getFreeSpace());
            // The first match wins: direct write access, then root, then a granted SAF tree, else
            // none. A writable volume is NORMAL even on a rooted device.
            AccessType usage = file.canWrite() ? AccessType.NORMAL : rooted ? AccessType.ROOT : storage.safTreeUri != null ? AccessType.SAF : AccessType.NONE;
            // A volume without a label is titled by its path.
            items.add(new StorageVolume(storage.label != null ? storage.label : storage.file.getPath(), storage, space, usage));
        }
        return items;
    }

    /**
     * A card when the update check knows a newer version of this app than the installed one.
     */
    public UpdateItem updateItem(Context context, PackageInfo packageInfo) {
        // With no updater, or no list published yet, there is no update card.
        List<Update> updates = updater != null ? updater.updateSubject.getValue() : null;
        if (updates == null) return null;
        for (Update update : updates) {
            // Only an entry for this package with a strictly higher version code counts, and the
            // first such entry wins.
            if (update.getPackageName().equals(packageInfo.packageName) && update.getVersionCode() > packageInfo.versionCode) {
                return new UpdateItem(context.getString(R.string.update_available), update);
            }
        }
        return null;
    }
}
