/*
 * Defines a client whose b method sends a q_2 config for logging. It builds a call around a
 * TelemetryServiceCall and hands it to the inherited d method. Every instance is built on the
 * static API object named ClientTelemetry.API, which joins the key and a TelemetryClientBuilder.
 */
package telemetry.client;

import android.content.Context;

import r5.i_2;

import z4.q_2;
import z4.s_2;
import z4.t_2;

public final class TelemetryClient extends x4.e_2 implements s_2 {
    public static final int defaultFlags = 0;
    
    private static final x4.a_2.g_2 clientKey = new x4.a_2.g_2();
    private static final x4.a_2.a_3 clientBuilder = new TelemetryClientBuilder();
    private static final x4.a_2 telemetryApi = new x4.a_2("ClientTelemetry.API", clientBuilder, clientKey);
    
    public TelemetryClient(Context context, t_2 settings) {
        super(context, telemetryApi, settings, x4.e_2.a_2.c);
    }
    
    @Override
    public final i_2 b(q_2 config) {
        com.google.android.gms.common.api.internal.c_2.a_2 defaultBuilder = com.google.android.gms.common.api.internal.c_2.a();
        defaultBuilder.d(j5.d_2.a);
        defaultBuilder.c(false);
        // The config is carried by TelemetryServiceCall, which calls logTelemetry with it once the
        // call runs.
        defaultBuilder.b(new TelemetryServiceCall(config));
        com.google.android.gms.common.api.internal.c_2 call = defaultBuilder.a();
        return d(call);
    }
}
