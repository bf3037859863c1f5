/*
 * Turns page-group configuration into beacon filters and stores them in the blacklist, whitelist
 * and view-group maps held by its base class. consumePageParams picks the target maps from the
 * network request filter option, and addPageGroupFilter then picks a builder by group type. Each
 * builder returns an MPPatternFilterGeneric whose callback matches only MPApiNetworkRequestBeacon
 * URLs against the filter's pattern and, on a match, derives a view group from a capture group or
 * a template. The static helpers turn wildcard patterns into regular expressions by first escaping
 * special characters and then rewriting each * as a lazy wildcard. URL filters supplied by callers
 * are wrapped so they can be matched against beacons as well.
 */
package com.dalnonex.mpulse.android.filter;

import com.dalnonex.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.config.MPConfigPageGroup;
import com.dalnonex.mpulse.core.config.MPConfigPageParams;
import com.dalnonex.mpulse.core.filter.MPFilter;
import com.dalnonex.mpulse.core.filter.MPFilterResult;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Class: android.MPFilterManager - Based on a system of filters to define lists for matching and
 *        managing those filters to map the beacons to proper active list
 */
public class MPFilterManager extends com.dalnonex.mpulse.core.filter.MPFilterManager
{
	private static final String LOG_TAG = "MPFilterManagerAndroid";

    /**
     * Lazy wildcard put in for each *, so the glob takes as little as it can and leaves the rest
     * of the URL to any capture group that follows.
     */
    private static final String globReplace        = ".*?";
    /**
     * Regex replacement text: a literal backslash followed by the captured character, so a dot
     * becomes a backslash and a dot.
     */
    private static final String specialCharReplace = "\\\\$1";

    /**
     * Captures one regex metacharacter or slash per match; * is left out of the class so that the
     * glob step can rewrite it afterwards.
     */
    private static final Pattern specialCharsPattern = Pattern.compile("([.+?\\^=!:${}\\(\\)|\\[\\]\\\\/\\\\])");
    private static final Pattern globPattern         = Pattern.compile("([*])");

    /**
     * Builds the filters described by the page groups of the given config object.
     */
	@Override public void consumePageParams( MPConfigPageParams _config )
	{
		MPLog.debug( LOG_TAG, "Consuming MPConfigPageParams: " + _config);

		// _config must not be null, and in the ALL and MATCH branches its page group list must not
		// be null either.
		List<MPConfigPageGroup> pageGroups = _config.getPageGroups( );
        MPConfigPageParams.NetworkRequestFilterOptions options = _config.getNetworkRequestFilterOptions();

        // Any option other than these three, including null, adds no filters.
        if( options == MPConfigPageParams.NetworkRequestFilterOptions.ALL)
        {
            for (MPConfigPageGroup pageGroup : pageGroups)
            {
                // An ignored group goes to the blacklist but still gets a view-group filter as
                // well, under the same key and as a separately built filter.
                if (pageGroup.shouldIgnore())
                    this.addPageGroupFilter( pageGroup, _blackListFilters);

                this.addPageGroupFilter( pageGroup, _viewGroupNameFilters);
            }
        }
        else if( options == MPConfigPageParams.NetworkRequestFilterOptions.MATCH)
        {
            // Every group, ignored or not, becomes a whitelist filter, and no view-group filters
            // are added in this mode.
            for (MPConfigPageGroup pageGroup : pageGroups) this.addPageGroupFilter(pageGroup, _whiteListFilters);
        }
        else if( options == MPConfigPageParams.NetworkRequestFilterOptions.NONE)
        {
            // Matches every network request beacon without reading the filter's pattern, so this
            // one blacklist entry covers all such beacons.
            CallableFilterMatcher filterCallable = new CallableFilterMatcher()
            {
                @Override public MPFilterResult call(MPBeacon beacon, MPPatternFilterGeneric _filter)
                {
                    MPFilterResult result = new MPFilterResult();

                    if (beacon != null && beacon instanceof MPApiNetworkRequestBeacon)
                    {
                        result.setMatched( true );
                    }

                    return result;
                }
            };

            String _name = "No-MPApiNetworkRequestBeacon-Filter";
            // The pattern is empty and the view group null because the callback above reads
            // neither of them.
            MPPatternFilterGeneric filter = new MPPatternFilterGeneric(  _name, "" , null, filterCallable );

            this.addBlackListFilter( _name, filter, false );

        }
	}


    /**
     * Builds one filter for the group and stores it under a key such as Regexp_2-Checkout (type
     * Regexp, index 2, name Checkout), so a later group with the same key replaces the earlier
     * entry. Types other than the four handled here add nothing, and a null type throws
     * NullPointerException.
     */
    private void addPageGroupFilter(MPConfigPageGroup pageGroup, Map<String, MPFilter> map)
    {
        String groupType = pageGroup.getType();
        String groupKey = groupType + "_" + pageGroup.getIndex() + "-" + pageGroup.getName();

        Map<String,String> pageGroupParams = pageGroup.getPageGroupParameters();

        // Both types are taken as raw regular expressions, with parameter2 as the view-group
        // template.
        if (groupType.equals("Regexp") || groupType.equals( "URLPattern" ))
        {
            map.put( groupKey, this.buildRegexFilter( pageGroupParams.get("parameter1"), pageGroupParams.get("parameter2") ) );
        }
        else if( groupType.equals( "URLSubstringEndOfText" ) )
        {
            // Only parameter1 is read: it is the leading text, and everything after it is captured
            // as the view group.
            map.put( groupKey, this.buildSubstringRegexEndOfTextFilter( pageGroupParams.get("parameter1") ) );
        }
        else if( groupType.equals( "URLSubstringTrailingText" ) )
        {
            // parameter1 is the leading text and parameter2 the trailing text, and the text
            // between them becomes the view group.
            map.put( groupKey, this.buildSubstringRegexTrailingFilter( pageGroupParams.get("parameter1"), pageGroupParams.get("parameter2") ) );
        }
    }
    /**
     * Stores the filter under the given name, replacing any filter already stored there.
     */
    public void addViewGroupFilter( String viewGroupName, String regex, String groupText )
    {
        _viewGroupNameFilters.put( viewGroupName, this.buildRegexFilter( regex, groupText ) );
    }
    public void addViewGroupFilter( String viewGroupName, MPFilter filter )
    {
        _viewGroupNameFilters.put( viewGroupName, filter );
    }
    /**
     * Network request beacons are matched through the wrapper that addUrlFilter builds around the
     * URL filter.
     */
    public void addBlackListURLFilter( String name, MPUrlFilter filter )
    {
        this.addUrlFilter( name, filter, _blackListFilters );
    }
    public void addWhiteListURLFilter( String name, MPUrlFilter filter )
    {
        this.addUrlFilter( name, filter, _whiteListFilters );
    }

    /**
     * The wrapper passes on only the URL of a network request beacon; for any other beacon, and
     * whenever the URL filter throws, it returns a new MPFilterResult without setting anything on
     * it. The wrapper is stored under name, replacing any existing entry.
     */
    private void addUrlFilter( String name, MPUrlFilter filter, Map<String, MPFilter> filterList )
    {
        // Wraps the URL filter so it can be matched against network request beacons
        MPWrappingFilter wrappingfilter = new MPWrappingFilter()
        {
            // Assigned through setFilter, which has to run before match.
            MPUrlFilter _filter;
            // Shadows the outer LOG_TAG, so errors logged from the wrapper carry their own tag.
            String LOG_TAG = "MPUrlWrappingFilter";

            @Override
            public MPFilterResult match(MPBeacon beacon)
            {
                MPFilterResult result = new MPFilterResult();

                if ( beacon != null && beacon instanceof MPApiNetworkRequestBeacon )
                {
                    try
                    {
                        MPApiNetworkRequestBeacon network = (MPApiNetworkRequestBeacon) beacon;
                        // The URL filter's own result is returned as it is, so its match flag and
                        // view group pass through unchanged.
                        return _filter.match( network.getUrl() );
                    }
                    catch( Exception exception )
                    {
                        MPLog.error( LOG_TAG, "Running wrapped filter failed, returning false for match...", exception );
                        return result;
                    }
                }
                return result;
            }

            @Override
            public void setFilter( MPUrlFilter filter )
            {
                _filter = filter;
            }

            // Does nothing, since this wrapper works only with the single URL filter given to
            // setFilter.
            @Override
            public void setFilters( MPFilter[] filters ) { }
        };
        // Set before storing the wrapper, because match on a wrapper with no filter would throw
        // inside and log an error.
        wrappingfilter.setFilter( filter );
        filterList.put( name, wrappingfilter );
    }



    private MPPatternFilter buildSubstringRegexEndOfTextFilter(String pattern)
    {
        CallableFilterMatcher substringMatcher = new CallableFilterMatcher()
        {
            @Override
            public MPFilterResult call(MPBeacon beacon, MPPatternFilterGeneric _filter)
            {
                   if ( beacon != null && beacon instanceof MPApiNetworkRequestBeacon )
                   {
                       MPApiNetworkRequestBeacon network = (MPApiNetworkRequestBeacon) beacon;
                       try
                       {
                           String url = network.getUrl();
                           MPFilterResult result = new MPFilterResult();

                           // matches needs the whole URL to fit, so the prefix has to describe the
                           // URL from its first character.
                           if( url.matches( _filter.getPattern() ) )
                           {
                               result.setMatched( true );

                               // The pattern is compiled again because matches exposes no groups;
                               // find runs the match once more to fill group 1.
                               Pattern p = Pattern.compile(_filter.getPattern());
                               Matcher m = p.matcher(url);

                               // With the pattern built below, the only group is the appended
                               // (.*), since escaping makes any parentheses in the configured text
                               // literal.
                               if (m.groupCount() > 0)
                               {
                                   if( m.find())
                                   {
                                       String viewGroup = m.group(1);
                                       result.setViewGroup( viewGroup );
                                   }
                               }
                           }
                           return result;
                       }
                       catch( Exception exception )
                       {
                           // A null URL or an invalid pattern ends up here; after logging, the
                           // method falls through and returns a new, unset result.
                           MPLog.error("SubstringRegexEndOfTextFilter", "An error occured during matching filter. - " + exception.getMessage() );
                       }
                   }
                return new MPFilterResult();
            }
        };
        return new MPPatternFilterGeneric( "SubstringRegexEndOfTextFilter", "^" + pattern2RegExSpecialCharsOnly(pattern) + "(.*)$", null, substringMatcher );

    }

    /**
     * Example: leading shop/ and trailing .json give ^shop\/(.*)\.json$, so the URL shop/cart.json
     * matches with view group cart. This callback has no try block, so exceptions thrown while
     * matching reach the caller.
     */
    private MPPatternFilter buildSubstringRegexTrailingFilter(String leading, String trailing)
    {
        String       pattern = "^" + pattern2RegExSpecialCharsOnly(leading) + "(.*)" + pattern2RegExSpecialCharsOnly(trailing) + "$";

        CallableFilterMatcher substringMatcher = new CallableFilterMatcher()
        {
            @Override
            public MPFilterResult call(MPBeacon beacon, MPPatternFilterGeneric _filter)
            {
                if ( beacon != null && beacon instanceof MPApiNetworkRequestBeacon )
                {
                    MPFilterResult result = new MPFilterResult();
                    MPApiNetworkRequestBeacon network = (MPApiNetworkRequestBeacon) beacon;

                    String url = network.getUrl();
                    // The pattern is read from the filter, so a later setPattern on it changes
                    // what is matched.
                    if( url.matches( _filter.getPattern() ))
                    {
                        result.setMatched( true );

                        Pattern p = Pattern.compile( _filter.getPattern() );
                        Matcher m = p.matcher(url);

                        if( m.groupCount() > 0 )
                        {
                            if( m.find() )
                            {
                                String viewGroup = m.group(1);
                                result.setViewGroup( viewGroup );
                            }
                        }
                    }
                    return result;
                }
                return new MPFilterResult();
            }

        };
        return new MPPatternFilterGeneric( "SubstringRegexTrailingFilter", pattern, null, substringMatcher );
    }

    /**
     * The pattern is used as a raw regex. The view group acts as a replacement template when the
     * pattern has groups, and is taken literally otherwise.
     */
    private MPFilter buildRegexFilter( String pattern, String viewGroup )
    {
        CallableFilterMatcher regexMatcher = new CallableFilterMatcher()
        {
            @Override
            public MPFilterResult call(MPBeacon beacon, MPPatternFilterGeneric _filter)
            {

                if( beacon != null && beacon instanceof MPApiNetworkRequestBeacon)
                {

                        MPFilterResult result = new MPFilterResult();
                        MPApiNetworkRequestBeacon network = (MPApiNetworkRequestBeacon) beacon;
                        String url = network.getUrl();

                        // The whole URL must match; a pattern that fits only part of it does not
                        // count.
                        if( url.matches( _filter.getPattern() ) )
                        {
                            result.setMatched( true );

                            Pattern p = Pattern.compile( _filter.getPattern() );
                            Matcher m = p.matcher(url);

                            if( m.groupCount() > 0 )
                            {
                                // replaceAll puts the template, with $n standing for group n, in
                                // place of each match that find locates in the URL, and keeps any
                                // text outside those matches.
                                String viewGroup = m.replaceAll( _filter.getViewGroup() );
                                result.setViewGroup( viewGroup );
                            }
                            else
                            {
                                // Without groups the template is copied as it is, so a $ in it
                                // stays literal and a null view group stays null.
                                result.setViewGroup( _filter.getViewGroup() );
                            }
                        }
                        return result;

                }

                return new MPFilterResult();
            }
        };

        return new MPPatternFilterGeneric( "RegExFilter", pattern, viewGroup, regexMatcher );
    }

    public static String pattern2RegEx(String patterns)
    {
        String pattern;

        try
        {
            // Escaping has to run before the glob step; in the other order the dot and question
            // mark of each inserted .*? would be escaped too.
            pattern = specialCharsPattern.matcher(patterns).replaceAll(specialCharReplace);
        }
        catch (Exception exception)
        {
            MPLog.error(LOG_TAG, "Converting Pattern to a RegEx failed for pattern: " + patterns);
            return patterns;
        }

        try
        {
            pattern = globPattern.matcher(pattern).replaceAll(globReplace);
        }
        catch (Exception exception)
        {
            MPLog.error(LOG_TAG, "Converting Pattern to a RegEx failed for pattern: " + pattern);
            return pattern;
        }

        pattern = new StringBuilder().append("^").append(pattern).append("$").toString();

        try
        {
            // This is only a validity check: on failure it logs at debug level, and the pattern is
            // still returned.
            Pattern.compile(pattern);
        }
        catch( Exception e)
        {
            // invalid pattern message
            MPLog.debug( LOG_TAG, "Failed to instantiate Regular Expression Instance based on pattern '" + pattern + "' passed in:" + e.getMessage() );
        }

        return pattern;
    }

    /**
     * The same conversion without ^ and $, used by the substring builders, which add their own
     * anchors and group. After escaping, the only unescaped metacharacters left are those of each
     * .*? added for a *.
     */
    public static String pattern2RegExSpecialCharsOnly(String patterns)
    {
        String pattern;

        try
        {
            pattern = specialCharsPattern.matcher(patterns).replaceAll(specialCharReplace);
        }
        catch( Exception exception )
        {
            MPLog.error( LOG_TAG, "Converting Pattern to a RegEx failed for pattern: " + patterns);
            return patterns;
        }

        try
        {
            pattern = globPattern.matcher(pattern).replaceAll(globReplace);
            // An invalid result is only logged at debug level and is still returned; any other
            // exception logs an error and returns the text converted so far.
            Pattern.compile(pattern);
        }
        catch( PatternSyntaxException e)
        {
            // invalid pattern message
            MPLog.debug( LOG_TAG, "Failed to instantiate Regular Expression Instance based on pattern '" + pattern + "' passed in:" + e.getMessage() );
        }
        catch( Exception exception )
        {
            MPLog.error( LOG_TAG, "Converting Pattern to a RegEx failed for pattern: " + pattern);
            return pattern;
        }

        return pattern;
    }

}
