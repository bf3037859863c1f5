/*
 * Holds the outcome of one filter check: whether the beacon matched, plus an optional view group
 * name; it starts as no match with an empty name.
 */
package com.dalnonex.mpulse.core.filter;

/**
 * This class represents a result from a filter
 * 
 */

public class MPFilterResult {

    /**
     * Empty by default; the filter manager assigns a view group to the beacon only when this is
     * neither null nor empty.
     */
    private String _viewGroup = "";
    private boolean _matched = false;

    public MPFilterResult() {}
    
    public String getViewGroup() {
        return _viewGroup;
    }
    
    public void setViewGroup(String viewGroup){
        _viewGroup = viewGroup;
    }
    
    public boolean matched(){
        return _matched;
    }
    
    public void setMatched(boolean matched){
        _matched = matched;
    }
}
