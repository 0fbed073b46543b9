/*
 * Plain bean with no logic. Each getter returns the stored reference, so getList hands back the
 * same ArrayList the caller set and later edits to it show through; every field stays null until
 * its setter runs.
 */
package com.garrolio.app.view.newproduct;

import java.util.ArrayList;
import java.util.HashMap;

/** 最新产品的一组：组名、组图和组内产品（每个产品一个 topic/price/pic/ID/img 映射） */
public class NewProductObject {
	private String name;
	private String ID;
	private String topBarImg;
	private ArrayList<HashMap<String, String>> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTopBarImg() {
		return topBarImg;
	}

	public void setTopBarImg(String topBarImg) {
		this.topBarImg = topBarImg;
	}

	public ArrayList<HashMap<String, String>> getList() {
		return list;
	}

	public void setList(ArrayList<HashMap<String, String>> list) {
		this.list = list;
	}
}
