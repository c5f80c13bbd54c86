package com.zentetor.thermalsdk.live;

/**
 * Wrapper class for parameters related to connection. Note that this is Optional and not required to
 * specify this values when using the connect functions
 */
public class ConnectParameters
{

    /**
     * -1 marks use of the default timeout rather than a real timeout.
     */
    private final long useDefaultTimeout = -1;

    /**
     * Timeout value in milliseconds
     */
    public final long timeout;

    /**
     * Any value is kept as given, including negatives.
     */
    public ConnectParameters(long timeout)
    {
        this.timeout = timeout;
    }

    /**
     * No arguments uses the default values for each ConnectParameter parameter
     */
    public ConnectParameters()
    {
        this.timeout = useDefaultTimeout;
    }
}
