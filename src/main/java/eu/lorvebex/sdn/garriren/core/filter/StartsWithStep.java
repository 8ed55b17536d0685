/*
 * Builder step that appends prefix strings to the list it was given and returns the next step, a
 * FilterCallback that is stored as an IncludeStep.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import steps.FilterCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class StartsWithStep implements AppFilter.AppFilterBuilder.LocationBuildStep
{
	public final AppFilter.AppFilterBuilder.IncludeStep next;
	public final List<String> strings;
	public final List<Pattern> patterns;

	public StartsWithStep(ArrayList<String> strings, FilterCallback next, ArrayList<Pattern> patterns)
	{
		this.strings = strings;
		this.next = next;
		this.patterns = patterns;
	}

	public AppFilter.AppFilterBuilder.IncludeStep addStartsWith(String... startsWith)
	{
		// Appends, so repeated calls accumulate prefixes in the same caller-owned list.
		strings.addAll(Arrays.asList(startsWith));
		return next;
	}
}
