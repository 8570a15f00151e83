/*
 * Describes the connection to a remote service. E gives the interface descriptor and F the start
 * action, A supplies the bundle from the t_2 passed in, and s turns the returned binder into the
 * TelemetryServiceStub that TelemetryServiceCall logs through.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import y4.h_2;

import z4.g_2;
import z4.t_2;

public final class TelemetryServiceClient extends g_2 {
    private final t_2 bundleFactory;
    
    public TelemetryServiceClient(Context context, Looper looper, z4.d_2 clientSettings, t_2 bundleFactory, y4.c_2 connectionCallbacks, h_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.bundleFactory = bundleFactory;
    }
    
    @Override
    protected final Bundle A() {
        // Each call asks the factory for a bundle again, rather than reusing one kept here.
        return bundleFactory.b();
    }
    
    @Override
    protected final String E() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }
    
    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
    
    @Override
    protected final boolean I() {
        return true;
    }
    
    @Override
    public final int k() {
        return 203400000;
    }
    
    @Override
    protected final IInterface s(IBinder wrapped) {
        if (wrapped == null) {
            // A null binder gives no interface.
            return null;
        } else {
            IInterface iface = wrapped.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // queryLocalInterface returns an object only when the service is in the same process,
            // and it is used only if it is already a TelemetryServiceStub; otherwise the binder is
            // wrapped in a new stub. The descriptor queried here matches the one E returns.
            return iface instanceof TelemetryServiceStub ? (TelemetryServiceStub) iface : new TelemetryServiceStub(wrapped);
        }
    }
    
    @Override
    public final w4.d_2[] v() {
        return j5.d_2.b;
    }
}
