package com.torvelor.mvp.models.fragments;

import com.torvelor.base.mvp.BaseFragmentModel;

/**
 * The loyalty summary tab asks for nothing itself: its data comes from MyProfileMainModel.
 */
public class MyProfileModel extends BaseFragmentModel {
}
