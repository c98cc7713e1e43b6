/*
 * Maps the group name tripModule to ARouter$$Group$$tripModule, a name that matches the prefix of
 * that group's route keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$tripmodule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("tripModule", ARouter$$Group$$tripModule.class);
  }
}
