// Stands in for SmartRefreshLayout 1.x's RefreshLayout: the v2 interface under its v1 name.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
