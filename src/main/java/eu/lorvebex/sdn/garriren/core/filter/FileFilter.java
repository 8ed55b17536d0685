/*
 * JSON-mapped rule that decides whether a file path at a storage location belongs to a filter.
 * matches applies its checks in a fixed order: location, notContains, startsWith, contains, then a
 * full regex match, and a path passes only if some pattern matches. On locations that
 * FileForensics reports as supported, the string checks ignore case. For those locations the
 * patterns are recompiled once, lazily, into a case-insensitive copy.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import androidx.annotation.Keep;

import app.forensics.FileForensics;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import com.squareup.moshi.Json;

@Keep
public class FileFilter
{
	@Json(name = "locations")
	private final List<Location> locations;

	@Json(name = "startsWith")
	private final List<String> startsWith;

	@Json(name = "contains")
	private final List<String> contains;

	@Json(name = "notContains")
	private final List<String> notContains;

	@Json(name = "patterns")
	private final List<Pattern> patterns;

	/**
	 * Moshi skips transient fields; init guards the one-time build of iPattern.
	 */
	private transient boolean init = false;

	private transient List<Pattern> iPattern = new ArrayList<>();

	/**
	 * Used when Moshi builds the object, so JSON keys that are absent leave empty lists rather
	 * than null.
	 */
	private FileFilter()
	{
		this.locations = new ArrayList<>();
		this.startsWith = new ArrayList<>();
		this.contains = new ArrayList<>();
		this.notContains = new ArrayList<>();
		this.patterns = new ArrayList<>();
	}

	public FileFilter(List<Location> locations, List<String> startsWith, List<String> contains, List<String> notContains,
					  List<Pattern> patterns)
	{
		this.locations = locations;
		this.startsWith = startsWith;
		this.contains = contains;
		this.notContains = notContains;
		this.patterns = patterns;
	}

	private void initIgnoreCase()
	{
		synchronized (this)
		{
			// Checked and set under the lock, so only the first caller builds iPattern and later
			// callers return at once.
			if (init) return;
			else init = true;

			for (Pattern pattern : patterns)
			{
				// Recompiles from the source string with CASE_INSENSITIVE only; any other flags on
				// the original pattern are not carried over.
				iPattern.add(Pattern.compile(pattern.pattern(), Pattern.CASE_INSENSITIVE));
			}
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		FileFilter that = (FileFilter) o;

		if (!this.locations.equals(that.locations)) return false;
		if (!this.contains.equals(that.contains)) return false;
		if (!this.notContains.equals(that.notContains)) return false;
		// Compares patterns by their source strings, requiring each pattern here to have one with
		// the same source in the other filter.
		for (Pattern pattern : this.patterns)
		{
			boolean had = false;
			for (Pattern pattern2 : that.patterns)
			{
				if (pattern.pattern().equals(pattern2.pattern()))
				{
					had = true;
					break;
				}
			}
			if (!had) return false;
		}

		return true;
	}

	public List<String> getContains()
	{
		return contains;
	}

	public List<Location> getLocations()
	{
		return locations;
	}

	public List<String> getNotContains()
	{
		return notContains;
	}

	public List<Pattern> getPatterns()
	{
		return patterns;
	}

	@Override
	public int hashCode()
	{
		int result = locations.hashCode();
		result = 31 * result + contains.hashCode();
		result = 31 * result + notContains.hashCode();
		result = 31 * result + patterns.hashCode();
		return result;
	}

	public boolean matches(String path, Location location)
	{
		// Locations is optional.
		if (!locations.isEmpty() && !locations.contains(location)) return false;
		// Case sensitivity is chosen per location, and the pattern loop below switches lists to
		// match.
		boolean ignoreCase = FileForensics.isSupportedLocation(location);
		if (ignoreCase) initIgnoreCase();

		// Any notContains hit rejects the path before the other checks run.
		for (String s : notContains)
		{
			if (StringsKt.contains(path, s, ignoreCase)) return false;
		}

		boolean startsWithFound = false;
		for (String s : startsWith)
		{
			if (StringsKt.startsWith(path, s, ignoreCase))
			{
				startsWithFound = true;
				break;
			}
		}
		// An empty startsWith list imposes no constraint; otherwise at least one prefix must
		// match, e.g. prefix "Android/data" rejects "DCIM/a.jpg".
		if (!startsWithFound && !startsWith.isEmpty()) return false;

		boolean subPathFound = false;
		for (String s : contains)
		{
			if (StringsKt.contains(path, s, ignoreCase))
			{
				subPathFound = true;
				break;
			}
		}
		// Same rule for contains: empty means no constraint, otherwise one substring must occur.
		if (!subPathFound && !contains.isEmpty()) return false;

		// Pattern.matches needs the whole path to match, not a substring, and an empty pattern
		// list makes the method return false even when every string check passes.
		for (Pattern pattern : ignoreCase ? iPattern : patterns)
		{
			if (pattern.matcher(path).matches()) return true;
		}

		return false;
	}
}
