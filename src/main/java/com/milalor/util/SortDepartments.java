/*
 * Wraps one static comparator over department names. sortBy is read on every comparison, so it
 * must be set before sorting and left alone while the sort runs.
 */
package com.milalor.util;

import com.pellaro.dclist.Department;
import com.pellaro.digitalcatalogue.fragment.DepartmentFragment;

import java.util.Comparator;

/**
 * Orders the departments by name, ignoring case. The direction is DepartmentFragment.sortBy as
 * set by the sort dialog: "dsc" gives Z to A, anything else A to Z.
 */
public class SortDepartments {

    public static Comparator<Department> comparator = new Comparator<Department>() {
        @Override
        public int compare(Department first, Department second) {
            // For example, "Bakery" against "dairy" gives a negative result, which "dsc" turns
            // positive.
            int result = first.getName().compareToIgnoreCase(second.getName());
            return "dsc".equalsIgnoreCase(DepartmentFragment.sortBy) ? -result : result;
        }
    };
}
