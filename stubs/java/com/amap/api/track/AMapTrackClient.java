/* Stand-in for the AMap track SDK's client (a cloud service and the device's location, not served
 * by a registry). The cloud side keeps terminals (by service and name) and their tracks for the
 * process's run and hands out new tids and trids; the device side is one track service per
 * application, which answers startTrack, stopTrack, startGather and stopGather with the SDK's codes.
 * Every answer comes on the main thread, a network round trip later. Only the members the app
 * calls, plus getService. */
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AMapTrackClient {
    public static final int START_TRACK_SUCCESS = 2005;
    public static final int START_TRACK_ALREADY_STARTED = 2007;
    public static final int START_GATHER_ALREADY_STARTED = 2009;
    public static final int START_GATHER_SUCCESS = 2010;
    public static final int STOP_GATHER_SUCCESS = 2013;
    public static final int STOP_TRACK_SUCCESS = 2014;
    private static final long LATENCY_MS = 50;

    /** The cloud: terminal ids by "serviceId/name", and the track ids of each terminal. */
    private static final Map<String, Long> TERMINALS = new HashMap<>();
    private static final Map<Long, Set<Long>> TRACKS = new HashMap<>();
    private static long lastId = 100000;
    /** The device: one track service per application. */
    private static final Map<Context, Service> SERVICES = new WeakHashMap<>();

    private final Service service;

    /** What the track service is doing. */
    public static final class Service {
        public boolean started;
        public boolean gathering;
        public long terminalId;
        public long trackId;
        public int gatherSeconds;
        public int packSeconds;
    }

    public AMapTrackClient(Context context) {
        synchronized (SERVICES) {
            Service existing = SERVICES.get(context.getApplicationContext());
            if (existing == null) {
                existing = new Service();
                SERVICES.put(context.getApplicationContext(), existing);
            }
            service = existing;
        }
    }

    public static Service getService(Context context) {
        synchronized (SERVICES) {
            return SERVICES.get(context.getApplicationContext());
        }
    }

    public void setInterval(int gatherSeconds, int packSeconds) {
        service.gatherSeconds = gatherSeconds;
        service.packSeconds = packSeconds;
    }

    public void setTrackId(long trackId) {
        service.trackId = trackId;
    }

    public void queryTerminal(QueryTerminalRequest request, OnTrackListener listener) {
        Long tid;
        synchronized (TERMINALS) {
            tid = TERMINALS.get(request.getServiceId() + "/" + request.getTerminal());
        }
        QueryTerminalResponse response = new QueryTerminalResponse(tid == null ? 0 : tid);
        post(() -> listener.onQueryTerminalCallback(response));
    }

    public void addTerminal(AddTerminalRequest request, OnTrackListener listener) {
        String key = request.getServiceId() + "/" + request.getName();
        long tid = 0;
        synchronized (TERMINALS) {
            if (!TERMINALS.containsKey(key)) {
                tid = ++lastId;
                TERMINALS.put(key, tid);
                TRACKS.put(tid, new HashSet<>());
            }
        }
        AddTerminalResponse response = new AddTerminalResponse(tid);
        post(() -> listener.onCreateTerminalCallback(response));
    }

    public void addTrack(AddTrackRequest request, OnTrackListener listener) {
        long trid = 0;
        synchronized (TERMINALS) {
            Set<Long> tracks = TRACKS.get(request.getTerminalId());
            if (tracks != null) {
                trid = ++lastId;
                tracks.add(trid);
            }
        }
        AddTrackResponse response = new AddTrackResponse(trid);
        post(() -> listener.onAddTrackCallback(response));
    }

    public void startTrack(TrackParam param, OnTrackLifecycleListener listener) {
        int code = service.started ? START_TRACK_ALREADY_STARTED : START_TRACK_SUCCESS;
        service.started = true;
        service.terminalId = param.getTerminalId();
        post(() -> listener.onStartTrackCallback(code, ""));
    }

    public void stopTrack(TrackParam param, OnTrackLifecycleListener listener) {
        service.started = false;
        service.gathering = false;
        post(() -> listener.onStopTrackCallback(STOP_TRACK_SUCCESS, ""));
    }

    public void startGather(OnTrackLifecycleListener listener) {
        int code = service.gathering ? START_GATHER_ALREADY_STARTED : START_GATHER_SUCCESS;
        service.gathering = true;
        post(() -> listener.onStartGatherCallback(code, ""));
    }

    public void stopGather(OnTrackLifecycleListener listener) {
        service.gathering = false;
        post(() -> listener.onStopGatherCallback(STOP_GATHER_SUCCESS, ""));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, LATENCY_MS);
    }
}
