/*
 * Registers the three login pages as activity routes: loadInto adds one RouteMeta per page to the
 * atlas map it is given, keyed by route path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elvavel.loginmodule.page.LoginPage;
import com.elvavel.loginmodule.page.LoginResetPasswordPage;
import com.elvavel.loginmodule.page.LoginUserPage;

import java.util.Map;

public class ARouter$$Group$$loginModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map key keeps the capital M of loginModule, while the path and group passed to
    // RouteMeta.build are all lowercase, so lookups in the atlas must use the mixed-case key.
    atlas.put("/loginModule/login", RouteMeta.build(RouteType.ACTIVITY, LoginPage.class, "/loginmodule/login", "loginmodule", null, -1, -2147483648));
    atlas.put("/loginModule/resetpassword", RouteMeta.build(RouteType.ACTIVITY, LoginResetPasswordPage.class, "/loginmodule/resetpassword", "loginmodule", null, -1, -2147483648));
    atlas.put("/loginModule/user", RouteMeta.build(RouteType.ACTIVITY, LoginUserPage.class, "/loginmodule/user", "loginmodule", null, -1, -2147483648));
  }
}
