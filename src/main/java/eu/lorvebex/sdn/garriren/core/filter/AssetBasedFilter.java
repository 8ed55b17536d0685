/*
 * Filter whose app filters come from a JSON asset that is read once during construction. The
 * static loader runs as the argument to the super constructor, so the list exists before AFFilter
 * stores it.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import android.content.Context;

import eu.lorvebex.sdn.SDMContext;

import logging.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter whose app filters are loaded from an asset file.
 */
public abstract class AssetBasedFilter extends AFFilter
{
	public AssetBasedFilter(SDMContext context, String name, String assetName)
	{
		super(context, name, loadFilters(context, assetName));
	}

	private static List<eu.lorvebex.sdn.garriren.core.filter.AppFilter> loadFilters(SDMContext context, String filterFile)
	{
		Context appContext = context.getContext();
		List<eu.lorvebex.sdn.garriren.core.filter.AppFilter> filters;
		try
		{
			filters = AppFilterDatabase.fromAssets(appContext, filterFile).getAppFilter();
		}
		catch (IOException e)
		{
			// A missing or unreadable asset is logged and replaced by an empty list, so
			// construction still succeeds and the filter then matches nothing.
			Logger2.log(e);
			filters = new ArrayList<>();
		}
		return filters;
	}
}
