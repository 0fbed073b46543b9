/*
 * Collects every category below a root id for one menu type by depth-first recursion over the
 * static seriesObjects list of the activity that matches the tag. Each entry whose cid equals the
 * current id is added, then its own children are gathered before the next sibling, so listAll ends
 * up in pre-order: root 1 with children 2 and 3, where 2 has child 4, gives 2, 4, 3. The root
 * itself is never added, and an unrecognised tag leaves listAll empty.
 */
package com.garrolio.app.view.product;

import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.exhibition.ExhibitionActivity;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.search.XCSearchActivity;
import com.garrolio.app.view.shop.ShopActivity;

import java.util.ArrayList;
import java.util.List;

public class LGproductMenuUtil {
	public static int cid;
	/**
	 * Filled once by the constructor; LGProductMenu reads it directly to build its first level and
	 * to climb back up.
	 */
	public List<LGProdeuctMenuModel> listAll = new ArrayList<LGProdeuctMenuModel>();


	public LGproductMenuUtil(int cid_receive, String tag) {
		listAll.clear();
		getAllChild(cid_receive,true,tag);
	}

	/**
	 * All six branches differ only in which list they scan. Data whose parent links form a cycle
	 * would recurse until the stack overflows.
	 */
	protected void getAllChild(int cid_receive, boolean isFirst,String tag) {
		//根据接受过来的menu类型判断执行那个循环
		if (tag.equals("product")) {
			for (SeriesObject object : ProductActivity.seriesObjects) {
				// Integer.valueOf throws on a non-numeric cid; compared with the int parameter,
				// the Integer is unboxed, so the values compare by number, not by reference.
				if (Integer.valueOf(object.getCid()) == cid_receive) {
					listAll.add(new LGProdeuctMenuModel(Integer.valueOf(object.getID()), object.getName(), Integer.valueOf(object.getCid())));
					// Recursing right after the add keeps each entry's descendants directly after
					// it in listAll.
					getAllChild(Integer.valueOf(object.getID()), false, tag);
				}
			}
		}else if (tag.equals("trade")) {
			for (SeriesObject object : ShopActivity.seriesObjects) {
				if (Integer.valueOf(object.getCid()) == cid_receive) {
					listAll.add(new LGProdeuctMenuModel(Integer.valueOf(object.getID()), object.getName(), Integer.valueOf(object.getCid())));
					getAllChild(Integer.valueOf(object.getID()), false, tag);
				}
			}
		}else if (tag.equals("article")) {
			for (SeriesObject object : NewsActivity.seriesObjects) {
				if (Integer.valueOf(object.getCid()) == cid_receive) {
					listAll.add(new LGProdeuctMenuModel(Integer.valueOf(object.getID()), object.getName(), Integer.valueOf(object.getCid())));
					getAllChild(Integer.valueOf(object.getID()), false, tag);
				}
			}
		}else if (tag.equals("company")) {
			for (SeriesObject object : BrandActivity.seriesObjects) {
				if (Integer.valueOf(object.getCid()) == cid_receive) {
					listAll.add(new LGProdeuctMenuModel(Integer.valueOf(object.getID()), object.getName(), Integer.valueOf(object.getCid())));
					getAllChild(Integer.valueOf(object.getID()), false, tag);
				}
			}
		}else if (tag.equals("show")) {
			for (SeriesObject object : ExhibitionActivity.seriesObjects) {
				if (Integer.valueOf(object.getCid()) == cid_receive) {
					listAll.add(new LGProdeuctMenuModel(Integer.valueOf(object.getID()), object.getName(), Integer.valueOf(object.getCid())));
					getAllChild(Integer.valueOf(object.getID()), false, tag);
				}
			}
		}else if (tag.equals("xcserch")) {
			for (SeriesObject object : XCSearchActivity.seriesObjects) {
				if (Integer.valueOf(object.getCid()) == cid_receive) {
					listAll.add(new LGProdeuctMenuModel(Integer.valueOf(object.getID()), object.getName(), Integer.valueOf(object.getCid())));
					getAllChild(Integer.valueOf(object.getID()), false, tag);
				}
			}
		}
	}
}
