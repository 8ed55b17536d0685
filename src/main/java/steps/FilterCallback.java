package steps;

import eu.lorvebex.sdn.garriren.core.filter.AppFilter;
import eu.lorvebex.sdn.garriren.core.filter.ContainsStep;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Builder step of an app filter that collects the path regexes, then hands on to the contains
 * step.
 */
public final class FilterCallback implements AppFilter.AppFilterBuilder.IncludeStep {
    public final List<Pattern> patterns;
    public final ContainsStep next;

    public FilterCallback(List<Pattern> patterns, ContainsStep next) {
        this.patterns = patterns;
        this.next = next;
    }

    @Override
    public AppFilter.AppFilterBuilder.ContainsBuildStep addRegexes(String... regexes) {
        // Each regex is compiled at once, so a malformed one throws PatternSyntaxException here
        // and the later ones are not added.
        for (String regex : regexes) {
            patterns.add(Pattern.compile(regex));
        }
        // Always the same next step, however many regexes were given; none adds nothing.
        return next;
    }
}
