/*
 * First builder step: adds locations to the list it was given and returns the starts-with step
 * supplied at construction.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LocationStep
{
	public final List<Location> locations;
	public final AppFilter.AppFilterBuilder.LocationBuildStep next;

	public LocationStep(ArrayList<Location> locations, StartsWithStep startsWithStep)
	{
		this.locations = locations;
		next = startsWithStep;
	}

	public AppFilter.AppFilterBuilder.LocationBuildStep addLocations(Location... locations)
	{
		// Appends rather than replaces; called with no arguments it leaves the list unchanged and
		// still advances.
		this.locations.addAll(Arrays.asList(locations));
		return next;
	}
}
