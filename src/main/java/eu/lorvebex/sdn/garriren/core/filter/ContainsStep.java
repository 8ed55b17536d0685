/*
 * Builder step that appends contains strings to a list and then hands control to the finish step.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class ContainsStep implements AppFilter.AppFilterBuilder.ContainsBuildStep
{
	public final AppFilter.AppFilterBuilder.FilterBuildStep finish;
	public final List<String> strings;

	public ContainsStep(ArrayList<String> strings, FinishStep finish)
	{
		this.strings = strings;
		this.finish = finish;
	}

	public AppFilter.AppFilterBuilder.FilterBuildStep addContains(String... contains)
	{
		// Writes into the list given to the constructor; nothing is copied, so the caller's list
		// sees the additions.
		strings.addAll(Arrays.asList(contains));
		return finish;
	}

	@Override
	public AppFilter build()
	{
		// build and addTo delegate straight to the finish step, so skipping addContains leaves the
		// contains list as it was.
		return finish.build();
	}

	@Override
	public void addTo(HashSet<AppFilter> into)
	{
		finish.addTo(into);
	}
}
