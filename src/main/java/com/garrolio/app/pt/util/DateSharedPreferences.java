/*
 * Wraps one private SharedPreferences file so screens can save and read dates, notes and
 * list-style choices as strings under fixed keys. Each save method opens an editor, puts its
 * values and calls commit(), which writes synchronously, so the values are stored when the call
 * returns. Each getter returns the stored string, or an empty string if the key was never written.
 * Some keys are written by more than one method: STARTTIME is set by saveDateInfo,
 * saveStartTimeInfo and saveTimeInfo, and whichever runs last wins.
 */
package com.garrolio.app.pt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class DateSharedPreferences {
	private final String SPNAME = "settime";
	private final String STARTTIME = "starttime";
	private final String ENDTIME = "endtime";
	
	private final String NOTE = "note";
	private final String MOOD = "mood";
	private final String SYMPTOM = "symptom";
	private final String RECORDTIME = "recordtime";
	private final String SUBTIME = "subtime";
	
	private final String PREGNANCYS = "pregnancys";
	private final String PERIODS = "periods";
	private final String OVULATORYS = "ovulatorys";
	/**
	 * The value is the literal key text in the file, so any code reading this entry directly must
	 * use this exact spelling.
	 */
	private final String FINISHTIME = "finishtiem";
	
	
	/**第一次登陆页面*/
	private final String FIRSTLOGIN = "firstlogin";
	
	/**产品分类菜单id*/
	private final String NEWPRODUCTMENUID = "menuid";
	/**判断产品分类点击的是哪种样式*/
	private final String NEWMOREPRODUCTSTYLE = "style"; 
	/**储存资讯样式*/
	private final String NEWSLISTSTYLE = "newsstyle";
	/**储存商城样式*/
	private final String SHOPLISTSTYLE = "shopstyle";
	/**储存展会样式*/
	private final String EXHITLISTSTYLE = "exhitstyle";
	/**储存品牌样式*/
	private final String BRANDLISTSTYLE = "brandstyle";
	
	/**产品是否为分类节点*/
	private final String PRODUCTISCATE = "iscate";
	
	
	/**
	 * Opened once in the constructor, and every method reads or writes through it.
	 */
	private SharedPreferences sp ;
	
	public DateSharedPreferences(Context context){
		// Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
		sp = context.getSharedPreferences(SPNAME, 0);
	}
	
	/**
	 * Writes all five keys in one commit, so they are saved together. Its start and end keys are
	 * the same ones saveStartTimeInfo and saveTimeInfo overwrite.
	 */
	public void saveDateInfo(String starttime, String endtime, String note, 
			String mood, String symptom){
		Editor editor = sp.edit();
		editor.putString(STARTTIME, starttime);
		editor.putString(ENDTIME, endtime);
		editor.putString(NOTE, note);
		editor.putString(MOOD, mood);
		editor.putString(SYMPTOM, symptom);
		editor.commit();
	}
	
	public void saveFirstLoginInfo(String firstStr){
		Editor editor = sp.edit();
		editor.putString(FIRSTLOGIN, firstStr);
		editor.commit();
	}
	
	
	public void saveNewmoreStyle(String style){
		Editor editor = sp.edit();
		editor.putString(NEWMOREPRODUCTSTYLE, style);
		editor.commit();
	}
	
	
	public void saveNewslistStyle(String style){
		Editor editor = sp.edit();
		editor.putString(NEWSLISTSTYLE, style);
		editor.commit();
	}

	public void saveShoplistStyle(String style){
		Editor editor = sp.edit();
		editor.putString(SHOPLISTSTYLE, style);
		editor.commit();
	}
	
	
	
	public void saveExhitlistStyle(String style){
		Editor editor = sp.edit();
		editor.putString(EXHITLISTSTYLE, style);
		editor.commit();
	}
	
	
	
	public void saveBrandlistStyle(String style){
		Editor editor = sp.edit();
		editor.putString(BRANDLISTSTYLE, style);
		editor.commit();
	}
	
	public String getNewslistStyle(){
		return sp.getString(NEWSLISTSTYLE, "");
	}
	
	public String getShoplistStyle(){
		return sp.getString(SHOPLISTSTYLE, "");
	}
	
	public String getExhitlistStyle(){
		return sp.getString(EXHITLISTSTYLE, "");
	}
	
	public String getBrandlistStyle(){
		return sp.getString(BRANDLISTSTYLE, "");
	}

	
	
	public void saveNewProductMenuid(String id){
		Editor editor = sp.edit();
		editor.putString(NEWPRODUCTMENUID, id);
		editor.commit();
	}
	
	/**
	 * PTMainActivity passes a yyyy-MM-dd string here, and judgeTime later parses it with that same
	 * pattern, so any other caller must keep that form.
	 */
	public void saveStartTimeInfo(String starttime){
		Editor editor = sp.edit();
		editor.putString(STARTTIME, starttime);
		editor.commit();
	}
	
	public void saveFinishTimeInfo(String finishtime){
		Editor editor = sp.edit();
		editor.putString(FINISHTIME, finishtime);
		editor.commit();
	}
	
	
	public void savePregnancysInfo(String starttime){
		Editor editor = sp.edit();
		editor.putString(PREGNANCYS, starttime);
		editor.commit();
	}
	
	
	public void savePeriodsInfo(String starttime){
		Editor editor = sp.edit();
		editor.putString(PERIODS, starttime);
		editor.commit();
	}
	
	
	public void saveOvulatorysInfo(String starttime){
		Editor editor = sp.edit();
		editor.putString(OVULATORYS, starttime);
		editor.commit();
	}
	
	public void saveSubTimeInfo(String subtime){
		Editor editor = sp.edit();
		editor.putString(SUBTIME, subtime);
		editor.commit();
	}
	
	public void saveRecordTimeInfo(String recordtime){
		Editor editor = sp.edit();
		editor.putString(RECORDTIME, recordtime);
		editor.commit();
	}
	
	/**
	 * Replaces only start and end; note, mood and symptom keep whatever was saved before.
	 */
	public void saveTimeInfo(String starttime, String endtime){
		Editor editor = sp.edit();
		editor.putString(STARTTIME, starttime);
		editor.putString(ENDTIME, endtime);
		editor.commit();
	}
	
	
	
	/**判断产品哪个分类*/
	public void saveProductIscate(String iscate){
		Editor editor = sp.edit();
		editor.putString(PRODUCTISCATE, iscate);
		editor.commit();
	}
	
	public String getProductdIscate(){
		return sp.getString(PRODUCTISCATE, "");
	}
	
	
	public String getSPNAME() {
		return sp.getString(SPNAME, "");
	}
	public String getNEWPRODUCTMENUID() {
		return sp.getString(NEWPRODUCTMENUID, "");
	}
	/**
	 * Returns the empty default until one of the three methods that write STARTTIME has run.
	 */
	public String getSTARTTIME() {
		return sp.getString(STARTTIME, "");
	}
	public String getENDTIME() {
		return sp.getString(ENDTIME, "");
	}
	public String getNOTE() {
		return sp.getString(NOTE, "");
	}
	public String getMOOD() {
		return sp.getString(MOOD, "");
	}
	public String getSYMPTOM() {
		return sp.getString(SYMPTOM, "");
	}
	/**
	 * Reads the value saveRecordTimeInfo stores and, like the other getters, falls back to an
	 * empty string.
	 */
	public String getRECORDTIME() {
		return sp.getString(RECORDTIME, "");
	}
	public String getSUBTIME() {
		return sp.getString(SUBTIME, "");
	}
	
	public String getPREGNANCYS() {
		return sp.getString(PREGNANCYS, "");
	}
	public String getPERIODS() {
		return sp.getString(PERIODS, "");
	}
	public String getOVULATORYS() {
		return sp.getString(OVULATORYS, "");
	} 
	public String getFINISHTIME() {
		return sp.getString(FINISHTIME, "");
	} 
	public String getFIRSTLOGIN() {
		return sp.getString(FIRSTLOGIN, "");
	}
	public String getNEWMOREPRODUCTSTYLE() {
		return sp.getString(NEWMOREPRODUCTSTYLE, "");
	} 
 
}
