package com.dalnonex.mpulse.android;

import android.content.Context;

import com.dalnonex.mpulse.core.MPulseException;

import java.lang.ref.WeakReference;

/** Holds a weak reference to the Android context shared by the library.
 */
public class MPContext
{
    // Singleton access to the context
    //
    private static MPContext s_instance;

    // Lock object for synchronization
    //
    private static final Object s_lock = new Object();

    // Returns the unique instance; throws if it has not been initialized
    //
    public static MPContext sharedInstance()
    {
        MPContext ret = null;

        synchronized (s_lock)
        {
            // This never creates the instance, so initializeWithContext must run first.
            if (s_instance == null)
            {
                throw new MPulseException(MPulseException.c_strMPContextNotInitialized);
            }

            ret = s_instance;
        }

        return ret;
    }

    public static MPContext initializeWithContext(Context context)
    {
        synchronized (s_lock)
        {
            if (s_instance == null)
            {
                s_instance = new MPContext(context);
            }
            else
            {
                // Initializing again swaps the held context and keeps the existing instance.
                s_instance.setContext(context);
            }
        }

        return s_instance;
    }

    private WeakReference<Context> _context;

    // Hidden Constructor
    //
    private MPContext(Context context)
    {
        setContext(context);
    }

    public void setContext(Context context)
    {
        synchronized (s_lock)
        {
            // Held weakly, so the library does not keep the context from being garbage collected.
            _context = new WeakReference<Context>(context);
        }
    }

    public Context getContext()
    {
        Context ret = null;

        synchronized (s_lock)
        {
            // Returns null once the context has been collected or was never set.
            if (_context != null)
                ret = _context.get();
        }

        return ret;
    }
}
