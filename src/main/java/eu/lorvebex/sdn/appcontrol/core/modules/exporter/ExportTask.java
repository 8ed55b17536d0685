/*
 * Holds the list of apps to export, and through its nested Result, the storage files recorded for
 * each app; the title joins the app-control label with the export button label.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.exporter;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import core.task.StorageFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExportTask extends AppControlTask {

	public final List<AppObject> apps;

	public ExportTask(List<AppObject> apps) {
		this.apps = apps;
	}

	@Override
	public final String getTitle(Context context) {
		// This uses the default locale, while toString pins Locale.US.
		return String.format(
				"%s - %s",
				context.getString(R.string.navigation_label_appcontrol),
				context.getString(R.string.button_export)
		);
	}

	@Override
	public final String toString() {
		return String.format(Locale.US, "ExportTask(apps=%s)", apps);
	}

	public static class Result extends AppControlResult<ExportTask, AppObject> {

		/**
		 * Starts empty for each result; its keys are the app objects themselves, so lookups rely
		 * on AppObject equality.
		 */
		public final HashMap<AppObject, ArrayList<StorageFile>> exportMap = new HashMap<>();

		public Result(ExportTask appObjects) {
			super(appObjects);
		}

		@Override
		public final String toString() {
			return String.format(Locale.US, "ExportTask.Result(exportMap=%s)", exportMap);
		}
	}
}
