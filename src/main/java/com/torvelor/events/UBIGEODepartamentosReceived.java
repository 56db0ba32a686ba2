/*
 * Carries the departamento list and the value to preselect from it. Both are kept as passed, and
 * nothing checks that the selected value matches an entry of the list or is non-null.
 */
package com.torvelor.events;

import com.torvelor.network.models.myprofile.LocationData;

import java.util.List;

/**
 * The departamentos arrived, with the one to preselect.
 */
public class UBIGEODepartamentosReceived {
    private final List<LocationData> mDepartamentos;
    /**
     * The list is not copied, so the getter shares it with the sender.
     */
    private final String mSelectedDepartamento;

    public UBIGEODepartamentosReceived(List<LocationData> departamentos, String selectedDepartamento) {
        mDepartamentos = departamentos;
        mSelectedDepartamento = selectedDepartamento;
    }

    public List<LocationData> getDepartamentos() {
        return mDepartamentos;
    }

    public String getSelectedDepartamento() {
        return mSelectedDepartamento;
    }
}
