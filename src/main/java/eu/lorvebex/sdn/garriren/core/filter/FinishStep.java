/*
 * Last builder step. It turns the collected lists into a FileFilter, appends that to the builder's
 * fileFilters list, and wraps the builder's packages and file filters in a new AppFilter. build
 * returns that filter, while addTo puts it into a given set.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public final class FinishStep implements AppFilter.AppFilterBuilder.FilterBuildStep
{
	public final AppFilter.AppFilterBuilder builder;
	public final List<Location> locations;
	public final List<String> startsWith;
	public final List<String> contains;
	public final List<String> notContains;
	public final List<Pattern> patterns;

	public FinishStep(AppFilter.AppFilterBuilder builder, ArrayList<Location> locations, ArrayList<String> startsWith,
			   ArrayList<String> contains, ArrayList<String> notContains, ArrayList<Pattern> patterns)
	{
		this.builder = builder;
		this.locations = locations;
		this.startsWith = startsWith;
		this.contains = contains;
		this.notContains = notContains;
		this.patterns = patterns;
	}

	@Override
	public AppFilter build()
	{
		// fileFilters is never cleared, so each build or addTo on the same builder appends one
		// more FileFilter before constructing the AppFilter.
		builder.fileFilters.add(new FileFilter(locations, startsWith, contains, notContains, patterns));
		if (builder.fileFilters.isEmpty())
		{
			throw new IllegalArgumentException("AooFilter contains no pathes or patterns.");
		}
		return new AppFilter(builder.packages, builder.fileFilters);
	}

	@Override
	public void addTo(HashSet<AppFilter> into)
	{
		builder.fileFilters.add(new FileFilter(locations, startsWith, contains, notContains, patterns));
		if (builder.fileFilters.isEmpty())
		{
			throw new IllegalArgumentException("AooFilter contains no pathes or patterns.");
		}
		// HashSet.add ignores an element equal to one already present, so a duplicate AppFilter
		// leaves the set unchanged.
		into.add(new AppFilter(builder.packages, builder.fileFilters));
	}
}
