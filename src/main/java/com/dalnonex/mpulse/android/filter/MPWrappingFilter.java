/*
 * A beacon filter whose inner URL filter or filters come from its setters.
 */
package com.dalnonex.mpulse.android.filter;

import com.dalnonex.mpulse.core.filter.MPFilter;

public interface MPWrappingFilter extends MPFilter
{
    void setFilter( MPUrlFilter _filter );

    void setFilters( MPFilter[] filters );
}
