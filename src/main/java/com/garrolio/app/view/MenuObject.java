/*
 * Holds one menu entry as strings, whether read from the table or built in code by MenuModel.
 * Reads of size and pager fall back to "0" when ADUtil.isNull flags them, and each read of the
 * picture goes through HttpConnectionContent.getImageUrlString instead of returning the stored
 * name. The three setMenuObject overloads fill different subsets of fields and leave the rest as
 * they were.
 */
package com.garrolio.app.view;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.view.util.ADUtil;

//数据对象
public class MenuObject {

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_cate() {
		return is_cate;
	}

	public void setIs_cate(String is_cate) {
		this.is_cate = is_cate;
	}

	private String menu_id;
	private String is_cate;
	private String picUrl;
	private String title;
	private String style;
	/**
	 * MenuModel places entries by comparing this value against index, top, middle, bottom and
	 * system.
	 */
	private String section;
	private String pager;
	private String size;
	private String url;

	public String getSize() {
		// Menus read back from the database carry no size; "0" asks for the default page size.
		if(ADUtil.isNull(size))
			return "0";
		else
			return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPager() {
		if(ADUtil.isNull(pager))
			return "0";
		else
			return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}
	public String getPicUrl() {
		//补全图片的地址
		String imageUrl = HttpConnectionContent.getImageUrlString(picUrl);	
		return imageUrl;
	}
	/**
	 * Only this setter normalizes an empty value; the setMenuObject overloads store the picture as
	 * given.
	 */
	public void setPicUrl(String picUrl) {
		
		//图片地址为空时存空字符串
    	if (ADUtil.isNull(picUrl)){
    		this.picUrl="";
    	} else {
    		this.picUrl=picUrl;
    	}
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	
	public void setMenuObject(String menu_id, String picUrl,
			String title, String style, String section) {

		this.menu_id = menu_id;
		this.picUrl = picUrl;
		this.title = title;
		this.style = style;
		this.section = section;
	}
	
	/**
	 * Here the second argument is the pager, not a picture, and picUrl and size keep their
	 * previous values.
	 */
	public void setMenuObject(String menu_id, String pager,String is_cate,
			String title, String style, String section) {

		this.menu_id = menu_id;
		this.pager=pager;
		this.title = title;
		this.style = style;
		this.section = section;
		this.pager = pager;
		this.is_cate=is_cate;

	}
	
	public void setMenuObject(String menu_id,String pager,String size,String picUrl,String title,
			String style,String section){
		
		this.menu_id=menu_id;
		this.picUrl=picUrl;
		this.title=title;
		this.style=style;
		this.section=section;
		this.pager=pager;
		this.size=size;
		
	}
}
