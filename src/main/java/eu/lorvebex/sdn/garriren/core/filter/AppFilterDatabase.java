/*
 * Moshi-mapped model of a JSON filter database that holds a schema version and a list of app
 * filters. Both factory methods build a Moshi instance with PatternAdapter registered, so regex
 * strings in the JSON become compiled Pattern objects. They then parse the whole stream into one
 * instance, and fromAssets opens the named asset first.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import okio.Okio;

import android.content.Context;

import androidx.annotation.Keep;


import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@Keep
public class AppFilterDatabase
{
	@Json(name = "schemaVersion")
	private int schemaVersion;

	@Json(name = "appFilter")
	private List<AppFilter> appFilter;

	public static AppFilterDatabase fromAssets(Context context, String name) throws IOException
	{
		InputStream inputStream = context.getAssets().open(name);
		Moshi.Builder plantedEnabledFactoryBuilder = new Moshi.Builder();
		plantedEnabledFactoryBuilder.add(new PatternAdapter());
		Moshi plantedEnabledFactory = plantedEnabledFactoryBuilder.build();
		JsonAdapter<AppFilterDatabase> plantedEnabledFactoryObject = plantedEnabledFactory.adapter(AppFilterDatabase.class);
		// Malformed JSON surfaces as an IOException from Moshi, and a document that is just the
		// JSON literal null yields null.
		return plantedEnabledFactoryObject.fromJson(Okio.buffer(Okio.source(inputStream)));
	}

	public static AppFilterDatabase fromInputStream(InputStream stream) throws IOException
	{
		Moshi.Builder plantedEnabledFactoryBuilder = new Moshi.Builder();
		plantedEnabledFactoryBuilder.add(new PatternAdapter());
		Moshi plantedEnabledFactory = plantedEnabledFactoryBuilder.build();
		JsonAdapter<AppFilterDatabase> plantedEnabledFactoryObject = plantedEnabledFactory.adapter(AppFilterDatabase.class);
		return plantedEnabledFactoryObject.fromJson(Okio.buffer(Okio.source(stream)));
	}

	/**
	 * Null when the JSON has no appFilter key, because this field has no default value.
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
