/*
 * Carries one q_2 config into the service. a casts its arguments to TelemetryServiceClient and
 * j_2, calls logTelemetry on the client's stub, and then calls c(null).
 */
package telemetry.client;

import r5.j_2;

import y4.i_2;

import z4.q_2;

public final class TelemetryServiceCall implements i_2 {
    public final q_2 config;
    
    public TelemetryServiceCall(q_2 config) {
        this.config = config;
    }
    
    @Override
    public final void a(Object o1, Object o2) {
        TelemetryServiceClient client = (TelemetryServiceClient) o1;
        j_2 callback = (j_2) o2;

        int defaultFlags = TelemetryClient.defaultFlags;
        TelemetryServiceStub stub = (TelemetryServiceStub) client.D();
        stub.logTelemetry(config);
        // Reached only after logTelemetry returns; an exception from it skips this call.
        callback.c(null);
    }
}
