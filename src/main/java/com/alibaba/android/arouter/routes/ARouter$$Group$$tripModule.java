/*
 * Registers the four trip pages as activity routes: loadInto adds one RouteMeta per page to the
 * atlas map it is given, keyed by route path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elvavel.tripmodule.page.TripDetailPage;
import com.elvavel.tripmodule.page.TripHistroyListPage;
import com.elvavel.tripmodule.page.TripListPage;
import com.elvavel.tripmodule.page.TripScanPage;

import java.util.Map;

public class ARouter$$Group$$tripModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys use the mixed-case tripModule prefix, while the path and group handed to
    // RouteMeta.build are lowercased copies of it.
    atlas.put("/tripModule/detail", RouteMeta.build(RouteType.ACTIVITY, TripDetailPage.class, "/tripmodule/detail", "tripmodule", null, -1, -2147483648));
    atlas.put("/tripModule/scan", RouteMeta.build(RouteType.ACTIVITY, TripScanPage.class, "/tripmodule/scan", "tripmodule", null, -1, -2147483648));
    atlas.put("/tripModule/trip", RouteMeta.build(RouteType.ACTIVITY, TripListPage.class, "/tripmodule/trip", "tripmodule", null, -1, -2147483648));
    // The key keeps the spelling tripHistroyList, so callers must use that exact string to find
    // this route.
    atlas.put("/tripModule/tripHistroyList", RouteMeta.build(RouteType.ACTIVITY, TripHistroyListPage.class, "/tripmodule/triphistroylist", "tripmodule", null, -1, -2147483648));
  }
}
