package com.garrolio.app.db;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;

/**
 * 查询结果转成 bean 列表（BeanInsertToDBUtil 的反向）：每行新建一个 T，
 * 每列调用 set&lt;Column&gt;(String)（首字母大写），没有该 setter 的列跳过。
 * 不关闭游标；从不返回 null。
 */
public class DBToBeanList<T> {

	public List<T> getBeans(Cursor cursor, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		if (cursor == null)
			return list;
		String[] columns = cursor.getColumnNames();
		Method[] setters = new Method[columns.length];
		for (int i = 0; i < columns.length; i++)
			setters[i] = findSetter(cls, columns[i]);
		try {
			while (cursor.moveToNext()) {
				T bean = cls.getDeclaredConstructor().newInstance();
				for (int i = 0; i < columns.length; i++) {
					if (setters[i] != null)
						setters[i].invoke(bean, cursor.getString(i));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static Method findSetter(Class<?> cls, String column) {
		if (column == null || column.length() == 0)
			return null;
		String name = "set" + Character.toUpperCase(column.charAt(0))
				+ column.substring(1);
		try {
			return cls.getMethod(name, String.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
