/*
 * Keeps filter options in one in-memory list per instance: entries are appended in call order,
 * returned as that same live list, and removed all at once.
 */
package com.pellaro.dao;

import com.pellaro.digitalcatalogue.filter.FilterList;

import java.util.ArrayList;
import java.util.List;

public class FilterDaoImpl implements FilterDao
{
	List<FilterList> filtersList  = new ArrayList<FilterList>();
	@Override
	public List<FilterList> getAllFilterOptions() {
		return filtersList;
	}
	@Override
	public void addFilterOptions(FilterList filterList) {
		filtersList.add(filterList);
	}
	@Override
	public void clearFilter() {
		filtersList.clear();
	}
	
	
}
