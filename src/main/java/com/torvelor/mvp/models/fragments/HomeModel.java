package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;

/**
 * Model of the home tab. The highlights it shows are loaded by DashboardModel; this class only
 * names the tab's failures (time-outs are matched by its simple class name).
 */
public class HomeModel extends BaseFragmentModel {
}
