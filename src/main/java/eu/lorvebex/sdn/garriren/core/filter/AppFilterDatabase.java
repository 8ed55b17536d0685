package eu.lorvebex.sdn.garriren.core.filter;

import io.Okio;

import android.content.Context;

import androidx.annotation.Keep;

import okio.RealBufferedSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import moshi.Json;
import moshi.JsonAdapter;
import moshi.Moshi;

@Keep
public class AppFilterDatabase
{
	@Json(name = "schemaVersion")
	private int schemaVersion;

	@Json(name = "appFilter")
	private List<AppFilter> appFilter;

	/**
	 * Reads a filter database from an asset file. Opening the asset can throw IOException.
	 */
	public static AppFilterDatabase fromAssets(Context context, String name) throws IOException
	{
		InputStream inputStream = context.getAssets().open(name);
		// The PatternAdapter lets the pattern strings in the JSON become compiled Pattern objects.
		Moshi.Builder plantedEnabledFactoryBuilder = new Moshi.Builder();
		plantedEnabledFactoryBuilder.add(new PatternAdapter());
		Moshi plantedEnabledFactory = new Moshi(plantedEnabledFactoryBuilder);
		JsonAdapter<AppFilterDatabase> plantedEnabledFactoryObject = plantedEnabledFactory.adapter(AppFilterDatabase.class);
		// Returns whatever the JSON adapter yields for the stream contents.
		return plantedEnabledFactoryObject.fromJson(new RealBufferedSource(Okio.source(inputStream)));
	}

	/**
	 * Same parsing as fromAssets, but from a stream that the caller supplies.
	 */
	public static AppFilterDatabase fromInputStream(InputStream stream)
	{
		Moshi.Builder plantedEnabledFactoryBuilder = new Moshi.Builder();
		plantedEnabledFactoryBuilder.add(new PatternAdapter());
		Moshi plantedEnabledFactory = new Moshi(plantedEnabledFactoryBuilder);
		JsonAdapter<AppFilterDatabase> plantedEnabledFactoryObject = plantedEnabledFactory.adapter(AppFilterDatabase.class);
		return plantedEnabledFactoryObject.fromJson(new RealBufferedSource(Okio.source(stream)));
	}

	/**
	 * This may be null when the JSON has no appFilter field.
	 */
	public List<AppFilter> getAppFilter()
	{
		return appFilter;
	}

	public int getSchemaVersion()
	{
		return schemaVersion;
	}
}
