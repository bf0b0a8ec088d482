/*
 * Shows a list of titles that can be expanded, where each title's lines come from a map keyed by
 * that title. Group count and order follow the title list, and each group's children are looked up
 * in the map by the title at that position. Both collections are kept as given, not copied, so
 * changes made to them by the caller appear after the list is refreshed.
 */
package com.milalor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Terms of Use / FAQ list: each title is a group and its detail lines are the children. Rows
 * use the platform's simple expandable-list and list-item layouts.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The title list fixes both the order of the groups and the key used for each group in
     * expandableListDetail.
     */
    private final List<String> expandableListTitle;
    /**
     * Titles must be unique, since duplicate titles would share one entry and show the same
     * children.
     */
    private final LinkedHashMap<String, List<String>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       LinkedHashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title that has no entry in the map shows as a group with no children rather than
        // failing.
        List<String> children = expandableListDetail.get(expandableListTitle.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when the lists change, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when there is no recycled view, and a reused view just gets
            // new text. android.R.id.text1 is the text view inside both platform layouts.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}
