/*
 * Scans device storage for files that match cleanup filters, then deletes the matched files on
 * request. doWork loads the active user and stock filters and hands one FilterCallback over them
 * to a SmartIO reader for each read pass. The passes cover SDCARD storages, then
 * PUBLIC_DATA/PUBLIC_OBB on API 30+ without root, then DATA and DOWNLOAD_CACHE with root. It then
 * strips exclusions, drops empty filters and totals counts and sizes. execute sends DeleteTask and
 * FileDeleteTask to runDelete and runFileDelete. These delete securely, prune filter contents,
 * remove emptied filters from dataList and then republish the data.
 */
package garbenex;

import billing.ListMapper;

import callbacks.FilterCallback;

import checks.Preconditions;

import kotlin.collections.EmptyList;
import collections.ListUtils;
import collections.ListUtils2;

import app.core.SdkVersions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.garbenex.core.tasks.ScanTask;
import eu.lorvebex.sdn.garbenex.core.tasks.GarbeNexTask;
import eu.lorvebex.sdn.tools.exceptions.NoStoragesFoundException;
import eu.lorvebex.sdn.tools.forensics.Location;

import app.explorer.BackgroundCallable;

import garbenex.filter.FilterManager;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import util.LocaleUtils;

import logging.Logger2;

import app.statistics.StatsRepository;

import core.task.ExclusionFilter;
import core.task.FileSetTask;
import core.task.OperationState;
import core.task.ReadRequest;
import core.task.SmartDeleteTask;
import core.task.SmartIO;
import core.task.StorageFile;

import app.updater.UpdaterCacheLoader;

import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

/**
 * Runs GarbeNex scans and deletions; filters hold the matched files and are kept in dataList
 * between tasks.
 */
public final class GarbeNexWorker extends DataWorker<Filter, WorkerTask, TaskResult> {
	public static final String TAG = App.logTag("GarbeNex", "Worker");
	public final ExclusionManager exclusionManager;
	public final FilterManager filterManager;
	/**
	 * progressItems and progressTime are reset to zero and to the current time at the start of
	 * every read pass; totalItems is zeroed once per scan.
	 */
	public long progressItems;
	public long totalItems;
	public long progressTime;
	/**
	 * Set once at construction and not changed afterwards in this class.
	 */
	public long startTime;

	public GarbeNexWorker(SDMContext base, ExclusionManager exclusionManager, StatsRepository statisticsRepository, FilterManager filterManager) {
		super(base, statisticsRepository);
		Preconditions.checkParameterNotNull("exclusionManager", exclusionManager);
		Preconditions.checkParameterNotNull("filterManager", filterManager);
		this.exclusionManager = exclusionManager;
		this.filterManager = filterManager;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public final TaskResult doWork(WorkerTask _task) {
		// The same task is later cast to ScanTask for the result, so doWork expects a scan task.
		GarbeNexTask task = (GarbeNexTask) _task;
		Preconditions.checkParameterNotNull("_task", task);
		this.onScanStart();
		ScanTask.Result result = new ScanTask.Result((ScanTask) task);
		Logger2.tag(TAG).debug("Preparing GarbeNex");
		this.notifyPreparing();
		// Each cancellation check returns the result as built so far, without setting an error.
		if (this.isCanceled()) {
			return result;
		}
		// blockingGet makes the filter load synchronous on the worker thread, so the reads below
		// always see the complete filter list.
		List activeUserFilters = (List) Single.fromCallable(new UpdaterCacheLoader(2, filterManager)).map(new ListMapper(20)).blockingGet();
		// Stock candidates are extraStockFilters followed by stockFilters; BackgroundCallable then
		// selects the active ones.
		ArrayList allFilters = new ArrayList();
		allFilters.addAll(filterManager.extraStockFilters);
		allFilters.addAll(filterManager.stockFilters);
		List activeStockFilters = (List) Single.fromCallable(new BackgroundCallable(2, allFilters, filterManager)).map(new ListMapper(21)).blockingGet();
		Preconditions.checkExpressionNotNull("activeUserFilters", activeUserFilters);
		Preconditions.checkExpressionNotNull("activeStockFilters", activeStockFilters);
		// Stock filters come before user filters, and the list is made mutable because filters
		// left empty are removed from it after reading.
		ArrayList filterList = ListUtils2.toMutableList(ListUtils2.plus(activeStockFilters, activeUserFilters));
		Logger2.tag(TAG).debug("Loaded %s filter.", filterList.size());
		// This single callback over filterList is passed to every reader below.
		FilterCallback filterCallback = new FilterCallback(20, this, filterList);
		if (this.isCanceled()) {
			return result;
		}

		this.totalItems = 0L;

		try {
			Logger2.tag(TAG).debug("Reading public directories...");

			// readAny records whether at least one read pass ran; if none did, the scan ends with
			// NoStoragesFoundException instead of an empty success.
			boolean readAny = false;
			// One read pass per SDCARD storage, each given as a one-path collection.
			Iterator storageIterator = ExclusionFilter.toPaths(getStorageManager().getStorages(Location.SDCARD)).iterator();

			Collection folders;
			while (storageIterator.hasNext()) {
				StorageFile storage = (StorageFile) storageIterator.next();
				this.progressTime = System.currentTimeMillis();
				this.progressItems = 0L;

				this.setProgressMessage(R.string.progress_filtering);

				Preconditions.checkExpressionNotNull("storagePath", storage);
				Collection paths = LocaleUtils.singletonCollection(storage);

				if (!!paths.isEmpty()) {
					throw new IllegalArgumentException("Paths to read empty!".toString());
				}

				// Each copy derives a new request from the previous one; only the last copy
				// attaches filterCallback, and only this SDCARD pass feeds the API 30 check into
				// its request.
				ReadRequest builder = new ReadRequest(paths, EmptyList.INSTANCE, 6, false, null, null, false, false);

				builder = ReadRequest.copy(builder, null, 6, false, null, null, false, false, 251);
				builder = ReadRequest.copy(builder, null, 0, false, null, null, false, SdkVersions.isAtLeastApi30(), 127);
				builder = ReadRequest.copy(builder, null, 0, false, null, null, false, false, 247);
				builder = ReadRequest.copy(builder, null, 0, false, null, filterCallback, false, false, 223);
				SmartIO ssmartIO = this.getSmartIO();

				Preconditions.checkExpressionNotNull("smartIO", ssmartIO);
				// run() reads synchronously; readAny is set only after it returns, and an
				// IOException skips straight to the catch below.
				ssmartIO.createReader(builder).run();
				readAny = true;

			}
			// Both locations' roots are flattened into one list so a single reader covers them;
			// for example, two storages per location give four paths in one request.
			if (SdkVersions.isAtLeastApi30() && !this.hasRoot()) {
				if (this.isCanceled()) return result;

				Iterable<Location> dataLocations = LocaleUtils.listOf(new Location[]{Location.PUBLIC_DATA, Location.PUBLIC_OBB});
				ArrayList<Collection> obbRoots = new ArrayList<>(ListUtils.collectionSizeOrDefault(dataLocations));
				for (Location location : dataLocations) obbRoots.add(getStorageManager().getStorages(location));
				ArrayList<Collection> safRoots = new ArrayList<>(ListUtils.collectionSizeOrDefault(obbRoots));
				for (Collection roots : obbRoots) safRoots.add(ExclusionFilter.toPaths(roots));
				List safPaths = ListUtils.flatten((List) safRoots);


				// If neither location yields a storage, this pass is skipped and readAny keeps its
				// earlier value.
				if (!safPaths.isEmpty()) {

					this.progressTime = System.currentTimeMillis();
					this.progressItems = 0L;
					this.setProgressText(getString(R.string.progress_filtering) + " (SAF)");

					if (!!safPaths.isEmpty()) {
						throw new IllegalArgumentException("Paths to read empty!".toString());
					}

					ReadRequest builder = new ReadRequest(safPaths, EmptyList.INSTANCE, 6, false, null, null, false, false);

					builder = ReadRequest.copy(builder, null, 6, false, null, null, false, false, 251);
					builder = ReadRequest.copy(builder, null, 0, false, null, null, false, false, 247);
					builder = ReadRequest.copy(builder, null, 0, false, null, filterCallback, false, false, 223);
					SmartIO ssmartIO = this.getSmartIO();

					Preconditions.checkExpressionNotNull("smartIO", ssmartIO);
					ssmartIO.createReader(builder).run();
					readAny = true;
				}
			}
			Logger2.tag(TAG).debug("...finished reading public directories.");

			if (this.isCanceled()) {
				return result;
			}
			// With root, DATA and DOWNLOAD_CACHE storages are read together in one pass; if there
			// are none, only a warning is logged.
			if (this.hasRoot()) {
				folders = (Collection) (new ArrayList());
				folders.addAll(getStorageManager().getStorages(Location.DATA));
				folders.addAll(getStorageManager().getStorages(Location.DOWNLOAD_CACHE));

				if (folders.size() > 0) {
					Logger2.tag(TAG).debug("Reading private directories...");
					this.setProgressMessage(R.string.progress_filtering);
					this.progressTime = System.currentTimeMillis();
					this.progressItems = 0L;

					if (!!folders.isEmpty()) {
						throw new IllegalArgumentException("Paths to read empty!".toString());
					}

					ReadRequest builder = new ReadRequest(ExclusionFilter.toPaths(folders), EmptyList.INSTANCE, 6, false, null, null, false, false);

					builder = ReadRequest.copy(builder, null, 6, false, null, null, false, false, 251);
					builder = ReadRequest.copy(builder, null, 0, false, null, null, false, false, 247);
					builder = ReadRequest.copy(builder, null, 0, false, null, filterCallback, false, false, 223);
					SmartIO ssmartIO = this.getSmartIO();

					Preconditions.checkExpressionNotNull("smartIO", ssmartIO);
					ssmartIO.createReader(builder).run();
					readAny = true;
					Logger2.tag(TAG).debug("...finished reading private directories.");
				} else {
					Logger2.tag(TAG).warn("No private storages found, skipping root scan.");
				}
			}

			if (readAny) {
				if (this.isCanceled()) {
					return result;
				}

				// blockingFirst takes the GARBENEX exclusion list as it stands at this moment.
				List exclusions = (List) exclusionManager.observeByTag(Exclusion.Tag.GARBENEX).blockingFirst();
				Iterator filterIterator = filterList.iterator();

				while (filterIterator.hasNext()) {
					Filter filter = (Filter) filterIterator.next();
					// Excluded files are removed in place; emptied filters are dropped through the
					// iterator so the list can shrink during the walk.
					ExclusionFilter.removeExcluded(filter.getContent(), exclusions);

					if (filter.getContent().isEmpty()) {
						filterIterator.remove();
					}
				}

				Logger2.tag(TAG).debug("Finished %s filters.", filterList.size());
				// count totals the files of all kept filters and size sums their sizes; for
				// example, filters holding 3 and 2 files give count 5.
				result.filters.addAll(filterList);
				Iterator filterListIterator = filterList.iterator();

				while (filterListIterator.hasNext()) {
					Filter filter = (Filter) filterListIterator.next();
					int count = result.count;
					result.count = count + filter.getContent().size();
					Iterator filterContentIterator = filter.getContent().iterator();

					while (filterContentIterator.hasNext()) {
						StorageFile filterContent = (StorageFile) filterContentIterator.next();
						long size = result.size;
						result.size = size + filterContent.getSize();
					}
				}

				return result;
			}
			// Reached only when no read pass ran at all.
			result.setError(new NoStoragesFoundException(this.getContext()));
			return result;
		} catch (IOException ioException) {
			result.setError(ioException);
			return result;
		}
	}

	@Override
	public final TaskResult execute(WorkerTask _task) {
		GarbeNexTask task = (GarbeNexTask) _task;
		try {
			// Only these two task types are handled here; every other task goes to
			// DataWorker.execute.
			if (task instanceof DeleteTask) {
				return this.runDelete((DeleteTask) task);
			}
			if (task instanceof FileDeleteTask) {
				return this.runFileDelete((FileDeleteTask) task);
			}
		} finally {
			this.updateData(this.copyData());
		}
		TaskResult basics = super.execute(task);
		Preconditions.checkExpressionNotNull("super.onNewTask(task)", basics);
		return (GarbeNexTask.Result) basics;
	}

	@Override
	public final WorkerType getType() {
		return WorkerType.GARBENEX;
	}

	/**
	 * Deletes every file of the chosen filters, collecting freed space and deleted and skipped
	 * files into the result.
	 */
	public final DeleteTask.Result runDelete(DeleteTask task) {
		DeleteTask.Result result = new DeleteTask.Result(task);
		if (this.isCanceled()) {
			return result;
		} else {
			Logger2.tag(TAG).debug("Starting deletion...");
			List filters;
			// deleteAll works on a copy of dataList, so removing emptied filters from dataList
			// does not disturb this iteration.
			if (task.deleteAll) {
				filters = this.copyData();
			} else {
				filters = task.filters;
			}

			int total = 0;

			Filter filter;
			// total counts content entries across all filters and becomes the progress maximum; a
			// null filter fails checkNotNull here.
			for (Iterator countIterator = filters.iterator(); countIterator.hasNext(); total += filter.getContent().size()) {
				filter = (Filter) countIterator.next();
				Preconditions.checkNotNull(filter);
			}

			this.setProgress(0, total);

			try {
				Iterator deleteIterator = filters.iterator();

				// Once canceled, the do-while skips the remaining filters until the iterator runs
				// out and then returns the result normally.
				while (true) {
					Iterator contentIterator;
					do {
						if (!deleteIterator.hasNext()) {
							Logger2.tag(TAG).debug("...finished deletion.");
							return result;
						}

						filter = (Filter) deleteIterator.next();
					} while (this.isCanceled());

					Preconditions.checkNotNull(filter);
					this.setProgressText(filter.getLabel());

					contentIterator = filter.getContent().iterator();
					while (contentIterator.hasNext()) {

						// Cancellation stops this filter's file loop, but the filter is still
						// pruned or removed below.
						if (this.isCanceled()) break;
						StorageFile storage = (StorageFile) contentIterator.next();
						this.setProgressDetail(storage.getPath());
						SmartDeleteTask.Builder delete = SmartDeleteTask.builderFor(storage);
						delete.secure = true;
						FileSetTask deleteTask = delete.build(this.getSmartIO());
						// Space and file lists are added from every delete task, whatever its
						// final state.
						result.spaceFreed += deleteTask.getTotalSize();
						result.deletedFiles.addAll(deleteTask.getFiles());
						result.skippedFiles.addAll(deleteTask.getErrorFiles());
						// Only an OK deletion removes the file from the filter; any other state
						// keeps it and marks the whole filter not deletable.
						if (deleteTask.getState() == OperationState.HealthState.OK) {
							contentIterator.remove();
						} else {
							filter.setDeletable(false);
						}

						this.incrementProgress();
					}

					// A filter that still has files has its size reset to -1; an emptied filter is
					// removed from dataList.
					if (!filter.getContent().isEmpty()) {
						filter.setSize(-1L);
					} else {
						this.dataList.remove(filter);
					}
				}
			} catch (RuntimeException ioException) {
				result.setError(ioException);
				return result;
			}
		}
	}

	/**
	 * Deletes selected files of one filter, then removes them and their children from that filter.
	 */
	public final FileDeleteTask.Result runFileDelete(FileDeleteTask task) {
		FileDeleteTask.Result result = new FileDeleteTask.Result(task);
		if (this.isCanceled()) {
			return result;
		} else {
			this.setProgressMessage(R.string.progress_deleting);
			Collection<StorageFile> files = task.files;
			try {
				// Keeps the current progress value and sets the maximum to the number of selected
				// files.
				this.setProgress(this.status.progressCurrent, files.size());
				// Deleted files and their children found in the filter's content are collected
				// here and removed from the content in one step once all files are done.
				Set<StorageFile> filesToRemove = new HashSet();
				Filter filter = task.filter;
				Iterator<StorageFile> fileIterator = files.iterator();
				while (true) {

					if (!fileIterator.hasNext()) {
						Collection filteredFiles = filter.getContent();
						filteredFiles.removeAll(filesToRemove);

						filter.setSize(-1L);
						// An emptied filter is removed from dataList; otherwise only its size is
						// reset to -1.
						if (filter.getContent().isEmpty()) this.dataList.remove(filter);

						break;
					}

					StorageFile storage = fileIterator.next();
					this.setProgressDetail(storage.getPath());
					SmartDeleteTask.Builder delete = SmartDeleteTask.builderFor(storage);
					delete.secure = true;
					FileSetTask deleteTask = delete.build(this.getSmartIO());
					result.spaceFreed += deleteTask.getTotalSize();
					result.deletedFiles.addAll(deleteTask.getFiles());
					result.skippedFiles.addAll(deleteTask.getErrorFiles());
					if (deleteTask.getState() == OperationState.HealthState.OK) {
						filesToRemove.add(storage);
						filesToRemove.addAll(ExclusionFilter.findChildren(storage, filter.getContent()));
					}

					this.incrementProgress();
					// Breaking here leaves the loop before the pruning branch above runs.
					if (this.isCanceled()) break;
				}
			} catch (RuntimeException ioException) {
				result.setError(ioException);
			}

			return result;
		}
	}
}
