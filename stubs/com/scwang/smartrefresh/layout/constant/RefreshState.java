// Stand-in for SmartRefreshLayout 1.x (not served): the states a refresh layout is in.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState { None, Refreshing, Loading }
