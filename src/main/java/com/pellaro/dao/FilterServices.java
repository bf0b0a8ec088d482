/*
 * Subclass of the in-memory filter store whose only override delegates to the parent.
 */
package com.pellaro.dao;

import com.pellaro.digitalcatalogue.filter.FilterList;

import java.util.List;

public class FilterServices extends FilterDaoImpl
{

	@Override
	public List<FilterList> getAllFilterOptions() {
		return super.getAllFilterOptions();
	}
	
	
}
