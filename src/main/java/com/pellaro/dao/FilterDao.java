/*
 * Contract for storing, listing and clearing the catalogue's filter option entries.
 */
package com.pellaro.dao;

import com.pellaro.digitalcatalogue.filter.FilterList;

import java.util.List;

public interface FilterDao
{
	public List<FilterList> getAllFilterOptions();
	public void addFilterOptions(FilterList filterList);
	public void clearFilter();
}
