/*
 * Base task type that names GarriRenWorker as its worker class through the WorkerTask constructor.
 * Its nested Result base is final over createNotification, so every result shows the same string
 * resource as its notification text.
 */
package eu.lorvebex.sdn.garriren.core;

import android.app.Service;

import eu.lorvebex.sdn.R;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import app.cleaner.GarriRenWorker;

/**
 * Every task of this type is handled by the GarriRenWorker class.
 */
public abstract class GarriRenTask extends WorkerTask
{
	public GarriRenTask()
	{
		super(GarriRenWorker.class);
	}

	public static abstract class Result extends TaskResult<GarriRenTask>
	{

		public Result(GarriRenTask task)
		{
			super(task);
		}

		@Override
		public final String createNotification(Service sender)
		{
			return sender.getString(R.string.navigation_label_garriren);
		}
	}
}
