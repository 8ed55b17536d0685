package eu.lorvebex.sdn.garriren.core.filter;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import steps.FilterCallback;

/**
 * The expendable files of some apps: a file matches when its package is one of packages and one
 * of the file filters takes its path. Built in code through AppFilterBuilder
 * (forApps(..).newFilter().addLocations(..).addStartsWith(..).addRegexes(..).addContains(..)) or
 * read from JSON.
 */
@Keep
public class AppFilter
{
	@Json(name = "packages")
	private final Set<String> packages;

	@Json(name = "fileFilter")
	private final List<FileFilter> fileFilters;

	/**
	 * Gives JSON reading empty collections to start from, so a key absent from the JSON leaves an
	 * empty set or list rather than null.
	 */
	private AppFilter()
	{
		this.packages = new HashSet<>();
		this.fileFilters = new ArrayList<>();
	}

	/**
	 * Stores the given collections themselves, and the getters return them, so later changes to
	 * them show through here.
	 */
	public AppFilter(Set<String> packages, List<FileFilter> fileFilters)
	{
		this.packages = packages;
		this.fileFilters = fileFilters;
	}

	/**
	 * Duplicate package names collapse into one. No names gives a filter that never matches.
	 */
	public static AppFilterBuilder forApps(String... packages)
	{
		return new AppFilterBuilder(new HashSet<>(Arrays.asList(packages)));
	}

	public Set<String> getPackages()
	{
		return packages;
	}

	public List<FileFilter> getFileFilters()
	{
		return fileFilters;
	}

	/**
	 * False unless packageName is listed, and a filter without file filters never matches. The
	 * first file filter that takes the path decides.
	 */
	public boolean matches(String packageName, String path, Location location)
	{
		if (!packages.contains(packageName)) return false;
		for (FileFilter filter : fileFilters)
		{
			if (filter.matches(path, location)) return true;
		}
		return false;
	}

	/**
	 * Package order does not count, since packages is a set. File filter order does count, since
	 * fileFilters is a list.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AppFilter that = (AppFilter) o;
		return packages.equals(that.packages) && fileFilters.equals(that.fileFilters);
	}

	@Override
	public int hashCode()
	{
		return 31 * packages.hashCode() + fileFilters.hashCode();
	}

	@Override
	public String toString()
	{
		return "AppFilter(packages=" + packages + ", fileFilters=" + fileFilters.size() + ")";
	}

	/**
	 * Collects the file filters of one set of packages, one newFilter() chain each.
	 */
	public static final class AppFilterBuilder
	{
		public final Set<String> packages;
		public final List<FileFilter> fileFilters = new ArrayList<>();

		public AppFilterBuilder(Set<String> packages)
		{
			this.packages = packages;
		}

		/**
		 * Starts the steps of one file filter: locations, startsWith, regexes, notContains.
		 */
		public LocationStep newFilter()
		{
			// Built back to front because each step holds the next one. Every call gets its own
			// lists, so filters never share conditions.
			ArrayList<Location> locations = new ArrayList<>();
			ArrayList<String> startsWith = new ArrayList<>();
			ArrayList<String> contains = new ArrayList<>();
			ArrayList<String> notContains = new ArrayList<>();
			ArrayList<Pattern> patterns = new ArrayList<>();
			FinishStep finish = new FinishStep(this, locations, startsWith, contains, notContains, patterns);
			ContainsStep containsStep = new ContainsStep(notContains, finish);
			StartsWithStep startsWithStep = new StartsWithStep(startsWith, new FilterCallback(patterns, containsStep), patterns);
			return new LocationStep(locations, startsWithStep);
		}

		public interface LocationBuildStep
		{
			IncludeStep addStartsWith(String... startsWith);
		}

		public interface IncludeStep
		{
			ContainsBuildStep addRegexes(String... regexes);
		}

		public interface FilterBuildStep
		{
			AppFilter build();

			void addTo(HashSet<AppFilter> into);
		}

		/**
		 * The strings added here exclude a path that contains one of them (e.g. ".nomedia").
		 */
		public interface ContainsBuildStep extends FilterBuildStep
		{
			FilterBuildStep addContains(String... contains);
		}
	}
}
