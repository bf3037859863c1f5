/*
 * Holds one frame of an error's stack trace: function, file, class, source text and position in
 * the file. The fields are public, so they can be read or set directly as well as through the
 * getters.
 */
package com.dalnonex.mpulse.core.beacons.collector;

public class BeaconErrorFrame
{
    public String _functionName;
    public String _fileName;
    /**
     * These are Integer rather than int, so line and column stay null until assigned, and their
     * getters then return null instead of 0.
     */
    public Integer _lineNumber;
    public Integer _columnNumber;
    public String _source;
    public String _className;

    public String getFunctionName()
    {
        return _functionName;
    }

    private void setFunctionName(String functionName)
    {
        _functionName = functionName;
    }

    public String getFileName()
    {
        return _fileName;
    }

    private void setFileName(String fileName)
    {
        _fileName = fileName;
    }

    public Integer getLineNumber()
    {
        return _lineNumber;
    }

    private void setLineNumber(int lineNumber)
    {
        _lineNumber = lineNumber;
    }

    public Integer getColumnNumber()
    {
        return _columnNumber;
    }

    private void setColumnNumber(int columnNumber)
    {
        _columnNumber = columnNumber;
    }

    public String getSource()
    {
        return _source;
    }

    private void setSource(String source)
    {
        _source = source;
    }

    public String getClassName() 
    {
    	return _className;
    }
    
    private void setClassName(String className) 
    {
    	_className = className;
    }
}
