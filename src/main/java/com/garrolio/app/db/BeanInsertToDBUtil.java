/*
 * Builds the values part of an SQL INSERT by reflection: setColumn and setSql must both be called
 * before inserToDB, which reads each column through its getter, doubles single quotes and quotes
 * every value.
 */
package com.garrolio.app.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 将一个bean插入数据库
 */
public class BeanInsertToDBUtil<Bean> {
	private String[] columnNames;
	private String sqlHead;

	public void setColumn(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void setSql(String sqlHead) {
		this.sqlHead = sqlHead;
	}

	/**
	 * sqlHead must end with an opening quote; e.g. columns {name, age}, name O'Neil and age 3
	 * append O''Neil','3') to it.
	 */
	public String inserToDB(Object obj) {
		Class<? extends Object> clazz = obj.getClass();
		String sql = "";
		if (null != clazz) {
			int columnNamesLen = columnNames.length;
			sql = sqlHead;
			for (int i = 0; i < columnNamesLen; i++) {
				try {
					// Only getters declared on the object's own class are found; on any reflection
					// failure the value stays empty but is still quoted.
					Method getter = clazz
							.getDeclaredMethod(getGetterMethodName(columnNames[i]));
					Object val = getter.invoke(obj);
					if (val != null) {
						Class rt = getter.getReturnType();
						if (rt.isPrimitive()) {
							sql += String.valueOf(val).replaceAll("'", "''");
						} else {
							sql += String.valueOf(rt.cast(val)).replaceAll(
									"'", "''");
						}
					}else{
						// A null value becomes a single space between the quotes.
						sql += String.valueOf(" ");
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} finally {
					sql += "'";
				}
				if (i == columnNamesLen - 1) {
					sql += ")";
				} else {
					sql += ",'";
				}
			}
			clazz.getSuperclass();
		}
		return sql;
	}

	/*
	 * 根据属性名获得对应的getter方法名
	 */
	private static String getGetterMethodName(String fieldName) {
		StringBuffer sb = new StringBuffer();
		sb.append("get");
		// An empty field name throws here.
		sb.append(Character.toUpperCase(fieldName.charAt(0)));
		sb.append(fieldName.substring(1));
		return sb.toString();
	}

}
