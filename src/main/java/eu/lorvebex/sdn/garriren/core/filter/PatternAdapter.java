/*
 * Moshi adapter that turns JSON strings into compiled regex Patterns and writes a Pattern back as
 * its source string; an invalid regex throws PatternSyntaxException during parsing.
 */
package eu.lorvebex.sdn.garriren.core.filter;

import java.util.regex.Pattern;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class PatternAdapter
{
	@FromJson
	public Pattern fromJson(String json)
	{
		return Pattern.compile(json);
	}

	@ToJson
	public String toJson(Pattern pattern)
	{
		return pattern.toString();
	}
}
