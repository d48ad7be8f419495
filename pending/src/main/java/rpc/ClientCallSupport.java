/*
 * Static holder for the internal-stub-type key, created once when the class loads. The static
 * block also creates a logger and reads the GRPC_CLIENT_CALL_REJECT_RUNNABLE environment variable.
 */
package rpc;

import F5.I;

import c5.CollectionBuilders;

import java.util.logging.Logger;

public abstract class ClientCallSupport {
    public static final I internalStubType;

    static {
        Logger.getLogger(ClientCallSupport.class.getName());
        // The flag is parsed but its value is not kept.
        if (!CollectionBuilders.f0(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"))) {
            Boolean.parseBoolean(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"));
        }
        // The key is assigned after the environment check; that check has no effect on it.
        internalStubType = new I("internal-stub-type", 2);
    }
}
