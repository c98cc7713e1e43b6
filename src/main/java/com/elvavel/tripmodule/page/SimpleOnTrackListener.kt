/*
 * Gives an empty body to every OnTrackListener callback of the AMap track query SDK, so a subclass
 * overrides only the responses it needs. Because each override here does nothing, any callback a
 * subclass leaves alone is ignored, and that includes onParamErrorCallback. All responses arrive
 * as nullable types, so an override must check for null before reading them.
 */
package com.elvavel.tripmodule.page

import com.amap.api.track.query.model.AddTerminalResponse
import com.amap.api.track.query.model.AddTrackResponse
import com.amap.api.track.query.model.DistanceResponse
import com.amap.api.track.query.model.HistoryTrackResponse
import com.amap.api.track.query.model.LatestPointResponse
import com.amap.api.track.query.model.OnTrackListener
import com.amap.api.track.query.model.ParamErrorResponse
import com.amap.api.track.query.model.QueryTerminalResponse
import com.amap.api.track.query.model.QueryTrackResponse

open class SimpleOnTrackListener: OnTrackListener {
    override fun onAddTrackCallback(p0: AddTrackResponse?) {

    }

    override fun onCreateTerminalCallback(p0: AddTerminalResponse?) {

    }

    override fun onParamErrorCallback(p0: ParamErrorResponse?) {

    }

    override fun onQueryTerminalCallback(p0: QueryTerminalResponse?) {

    }

    override fun onQueryTrackCallback(p0: QueryTrackResponse?) {

    }

    override fun onLatestPointCallback(p0: LatestPointResponse?) {

    }

    override fun onDistanceCallback(p0: DistanceResponse?) {

    }

    override fun onHistoryTrackCallback(p0: HistoryTrackResponse?) {

    }
}
