/*
 * Base filter that accepts a file when any app filter in its collection accepts it.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.Collection;

import base.BaseFilter;
import core.task.StorageFile;

public abstract class AFFilter extends BaseFilter
{
	public final Collection<AppFilter> filters;

	public AFFilter(SDMContext context, String name, Collection<AppFilter> filters)
	{
		super(context, name);
		this.filters = filters;
	}

	@Override
	public boolean matches(String pkgName, Location location, StorageFile base, String path)
	{
		// Stops at the first app filter that matches, and an empty collection never matches; the
		// base file argument is not consulted.
		for (AppFilter filter : filters)
		{
			if (filter.matches(pkgName, path, location)) return true;
		}
		return false;
	}
}
