/*
 * Has setters only and no getters. The lists are stored by reference, so a later change to a list
 * that was passed in also changes this object.
 */
package com.pellaro.dclist;

import java.util.ArrayList;

/**
 * One product of a courier charge request, serialised with Gson as {pid, pdid[], qtys[]}: the product
 * id, its variant ids and the matching quantities.
 */
public class CourierData {

	private int pid;
	private ArrayList<Integer> pdid;
	private ArrayList<Integer> qtys;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPdid(ArrayList<Integer> pdid) {
		this.pdid = pdid;
	}

	public void setQtys(ArrayList<Integer> qtys) {
		this.qtys = qtys;
	}
}
