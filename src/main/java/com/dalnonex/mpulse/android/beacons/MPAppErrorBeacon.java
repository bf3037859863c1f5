/*
 * Describes an application error as a beacon of type APP_ERROR and turns its fields into the
 * AppErrorData part of a protocol record. The static sendBeacon factory builds a beacon from raw
 * arguments, keeps only meaningful values and queues the beacon with the shared collector. Empty
 * strings and non-positive codes or positions stay unset. serialize repeats those checks on the
 * stored fields, so whatever is unset or empty is left out of the record. Source and via default
 * to APP and type defaults to "Error" when nothing else is given.
 */
package com.dalnonex.mpulse.android.beacons;

import com.dalnonex.mpulse.core.MPLog;
import com.dalnonex.mpulse.core.beacons.MPBeacon;
import com.dalnonex.mpulse.core.beacons.collector.BeaconErrorFrame;
import com.dalnonex.mpulse.core.beacons.collector.BeaconErrorSource;
import com.dalnonex.mpulse.core.beacons.collector.BeaconErrorVia;
import com.dalnonex.mpulse.core.beacons.collector.BeaconEvent;
import com.dalnonex.mpulse.core.beacons.collector.BeaconType;
import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.dalnonex.mpulse.core.collection.MPBeaconCollector;

import java.util.List;

public class MPAppErrorBeacon extends MPBeacon
{
	private static final String          LOG_TAG        = "MPAppErrorBeacon";
	private static final BeaconErrorSource DEFAULT_SOURCE = BeaconErrorSource.APP;
	private static final BeaconErrorVia    DEFAULT_VIA    = BeaconErrorVia.APP;
	private static final String          DEFAULT_TYPE   = "Error";

    /**
     * One occurrence by default; serialize writes the count only when it is above 1, so 0, 1 and
     * negative counts all leave the field out.
     */
    private int _count = 1;
	/**
	 * Boxed so that null can mean never set, which serialize distinguishes from a real value.
	 */
	private Integer           _code;
	private String            _message;
	private String            _functionName;
	private String            _fileName;
	private Integer           _lineNumber;
	private Integer           _columnNumber;
	private String            _className;
	private String            _stack;
	private String            _type   = DEFAULT_TYPE;
	private String            _extra;
	private BeaconErrorSource _source = DEFAULT_SOURCE;
	private BeaconErrorVia    _via    = DEFAULT_VIA;
	private List<BeaconEvent>      _events;
	private List<BeaconErrorFrame> _frames;

	public int getCount()
	{
		return _count;
	}

	public void setCount(int count)
	{
		this._count = count;
	}

	public Integer getCode()
	{
		return _code;
	}

	public void setCode(int code)
	{
		this._code = code;
	}

	public String getMessage()
	{
		return _message;
	}

	public void setMessage(String message)
	{
		_message = message;
	}

	public String getFunctionName()
	{
		return _functionName;
	}

	public void setFunctionName(String functionName)
	{
		_functionName = functionName;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public Integer getLineNumber()
	{
		return _lineNumber;
	}

	public void setLineNumber(int lineNumber)
	{
		_lineNumber = lineNumber;
	}

	public Integer getColumnNumber()
	{
		return _columnNumber;
	}

	public void setColumnNumber(int columnNumber)
	{
		_columnNumber = columnNumber;
	}

	public String getClassName()
	{
		return _className;
	}

	public void setClassName(String className)
	{
		_className = className;
	}

	public String getStack()
	{
		return _stack;
	}

	public void setStack(String stack)
	{
		_stack = stack;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	public String getExtra()
	{
		return _extra;
	}

	public void setExtra(String extra)
	{
		_extra = extra;
	}

	public BeaconErrorSource getSource()
	{
		return _source;
	}

	public void setSource(BeaconErrorSource source)
	{
		_source = source;
	}

	public BeaconErrorVia getVia()
	{
		return _via;
	}

	public void setVia(BeaconErrorVia via)
	{
		_via = via;
	}

	public List<BeaconEvent> getEvents()
	{
		return _events;
	}

	public void setEvents(List<BeaconEvent> events)
	{
		_events = events;
	}

	public List<BeaconErrorFrame> getFrames()
	{
		return _frames;
	}

	public void setFrames(List<BeaconErrorFrame> frames)
	{
		_frames = frames;
	}

	//--------------------------------------------------------------------------------
	// MPBeacon
	//--------------------------------------------------------------------------------

	@Override
	public BeaconType getBeaconType()
	{
		return BeaconType.APP_ERROR;
	}

	@Override
	public void serialize(ClientBeaconBatch.ClientBeaconRecord.Builder protoMessage)
	{
		super.serialize(protoMessage);

		if (protoMessage == null)
		{
			return;
		}

		ClientBeaconBatch.ClientBeaconRecord.AppErrorData.Builder appErrorDataBuilder = new ClientBeaconBatch.ClientBeaconRecord.AppErrorData.Builder();

        // A count of 1 is the implied default, so it is not sent.
        if (_count > 1)
        {
            appErrorDataBuilder.count = _count;
        }

		// Milliseconds since the epoch, taken from the base beacon's timestamp.
		appErrorDataBuilder.timestamp = getTimestamp().getTime();

		// Codes of zero or below are treated as absent, matching the filter in sendBeacon.
		if (_code != null && _code > 0)
		{
			appErrorDataBuilder.code = _code;
		}

		if (_message != null && _message.length() > 0)
		{
			appErrorDataBuilder.message = _message;
		}

		if (_functionName != null && _functionName.length() > 0)
		{
			appErrorDataBuilder.functionName = _functionName;
		}

		if (_fileName != null && _fileName.length() > 0)
		{
			appErrorDataBuilder.fileName = _fileName;
		}

		// Any value set directly through setLineNumber is sent, even 0; only sendBeacon drops
		// non-positive numbers.
		if (_lineNumber != null)
		{
			appErrorDataBuilder.lineNumber = _lineNumber;
		}

		if (_columnNumber != null)
		{
			appErrorDataBuilder.columnNumber = _columnNumber;
		}

		if (_className != null && _className.length() > 0)
		{
			appErrorDataBuilder.className = _className;
		}

		if (_stack != null && _stack.length() > 0)
		{
			appErrorDataBuilder.stack = _stack;
		}

		if (_type != null && _type.length() > 0)
		{
			appErrorDataBuilder.type = _type;
		}

		if (_extra != null && _extra.length() > 0)
		{
			appErrorDataBuilder.extra = _extra;
		}

		// The error source is mapped by position: getIndex must match the order of the protocol
		// enum values, or the wrong value is sent or an ArrayIndexOutOfBoundsException is thrown.
		// A null source throws a NullPointerException here.
		appErrorDataBuilder.source = ClientBeaconBatch.ClientBeaconRecord.AppErrorSourceType.values()[_source.getIndex()];

		// The same index-based mapping applies to via.
		appErrorDataBuilder.via = ClientBeaconBatch.ClientBeaconRecord.AppErrorViaType.values()[_via.getIndex()];

		protoMessage.app_error_data = appErrorDataBuilder.build();
	}

	//--------------------------------------------------------------------------------
	// Beacon factory
	//--------------------------------------------------------------------------------

	public static void sendBeacon(int count, int code,
								  String message,
								  String functionName,
								  String fileName,
								  int lineNumber,
								  int columnNumber,
								  String className,
								  String stack,
								  String type,
								  String extra,
								  BeaconErrorSource source,
								  BeaconErrorVia via)
	{
		try
		{
			MPAppErrorBeacon beacon = new MPAppErrorBeacon();

            // Count is stored as given; serialize decides whether it is sent.
            beacon.setCount(count);

			// For example, code 0 keeps _code null, so no code field appears in the record.
			if (code > 0)
			{
				beacon.setCode(code);
			}

			if (message != null && message.length() > 0)
			{
				beacon.setMessage(message);
			}

			if (functionName != null && functionName.length() > 0)
			{
				beacon.setFunctionName(functionName);
			}

			if (fileName != null && fileName.length() > 0)
			{
				beacon.setFileName(fileName);
			}

			// Line and column numbers of 0 or less mean unknown and stay null.
			if (lineNumber > 0)
			{
				beacon.setLineNumber(lineNumber);
			}

			if (columnNumber > 0)
			{
				beacon.setColumnNumber(columnNumber);
			}

			if (className != null && className.length() > 0)
			{
				beacon.setClassName(className);
			}

			if (stack != null && stack.length() > 0)
			{
				beacon.setStack(stack);
			}

			// A null or empty type keeps the default "Error".
			if (type != null && type.length() > 0)
			{
				beacon.setType(type);
			}

			if (extra != null && extra.length() > 0)
			{
				beacon.setExtra(extra);
			}

			// A null source or via keeps the default APP.
			if (source != null)
			{
				beacon.setSource(source);
			}

			if (via != null)
			{
				beacon.setVia(via);
			}

			MPBeaconCollector.sharedInstance().addBeacon(beacon);
		}
		catch (Exception e)
		{
			MPLog.warn(LOG_TAG, "Unable to send error beacon", e);
		}
	}
}
