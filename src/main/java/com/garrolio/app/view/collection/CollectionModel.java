/*
 * Keeps a saved-items list for one menu in a table named after the menu id plus "_collection". The
 * constructor resolves a home-page type once, and that type picks the table class and element type
 * in every method. Each method loads the whole list with get() and works on it in memory. Adding
 * and removing then write the full list back with insert() on a fresh table instance of the same
 * name. Lookups and removals match entries by comparing getID() with the given id.
 */
package com.garrolio.app.view.collection;

import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.brand.BrandTable;
import com.garrolio.app.view.company.VipTable;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.exhibition.ExhibitionTable;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.news.NewsTable;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.product.ProductTable;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.shop.ShopTable;
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.supply.VipproTable;

import java.util.List;

/**
 * T is the element type callers expect, and it must match the resolved type: ProductObject for
 * Product, NewsObject for News, SupplyObj for Vip and Vippro, and so on.
 */
public class CollectionModel<T>{
	/**
	 * Prefix of the table name. For example, menu id "12" gives the table "12_collection", so each
	 * menu keeps its own saved list.
	 */
	private String menuId;
	/**
	 * Chosen once in the constructor and never changed. Any value outside the seven listed cases
	 * falls to default, where the methods return false or null.
	 */
	private MenuType.BKHomePageType type;
	/**
	 * The type string is converted through MenuType.getHomeType, and the menu id is stored as
	 * given.
	 */
	public CollectionModel(String typeString, String menuid){
		menuId=menuid;
		type=new MenuType().getHomeType(typeString);
	}
	/**
	 * Appended to menuId for every table built here, so all four methods read and write the same
	 * table.
	 */
	private static final String TableName = "_collection";
	@SuppressWarnings("unchecked")
	public boolean isCollection(String id){
		// Stays false for types with no case below.
		boolean iscollection = false;
		switch (type) {
		case Product:
			ProductTable productTable = new ProductTable(menuId+TableName);
			List<ProductObject> results = productTable.get();
			ProductObject productObject = null;
			// The loop does not stop at the first match; it keeps the last one. The boolean result
			// is the same either way.
			for (ProductObject productobj : results) {
				if (productobj.getID().equals(id)) {
					productObject = productobj;
				}
			}
			if (productObject != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;
		case News:
			NewsTable newsTable = new NewsTable(menuId+TableName);
			List<NewsObject> newsList = newsTable.get();
			NewsObject productObject1 = null;
			for (NewsObject productobj : newsList) {
				if (productobj.getID().equals(id)) {
					productObject1 = productobj;
				}
			}
			if (productObject1 != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;
		case Exhibition:
			ExhibitionTable exhibitionTable = new ExhibitionTable(menuId+TableName);
			List<ExhibitionObject> exhibitionList = exhibitionTable.get();
			ExhibitionObject productObject2 = null;
			for (ExhibitionObject productobj : exhibitionList) {
				if (productobj.getID().equals(id)) {
					productObject2 = productobj;
				}
			}
			if (productObject2 != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;
		case Brand:
			BrandTable brandTable = new BrandTable(menuId+TableName);
			List<BrandObject> brandList = brandTable.get();
			BrandObject productObject3 = null;
			for (BrandObject productobj : brandList) {
				if (productobj.getID().equals(id)) {
					productObject3 = productobj;
				}
			}
			if (productObject3 != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;
		case Shop:
			ShopTable shopTable = new ShopTable(menuId+TableName);
			List<ShopObject> shopList = shopTable.get();
			ShopObject productObject4 = null;
			for (ShopObject productobj : shopList) {
				if (productobj.getID().equals(id)) {
					productObject4 = productobj;
				}
			}
			if (productObject4 != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;
		// Vip and Vippro both hold SupplyObj elements but read different table classes. The same
		// id can therefore be saved under one and not the other.
		case Vip:
			VipTable vipTable = new VipTable(menuId+TableName);
			List<SupplyObj> vipList = vipTable.get();
			SupplyObj productObject5 = null;
			for (SupplyObj productobj : vipList) {
				if (productobj.getID().equals(id)) {
					productObject5 = productobj;
				}
			}
			if (productObject5 != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;
		case Vippro:
			VipproTable vipproTable = new VipproTable(menuId+TableName);
			List<SupplyObj> vipproList = vipproTable.get();
			SupplyObj productObject6 = null;
			for (SupplyObj productobj : vipproList) {
				if (productobj.getID().equals(id)) {
					productObject6 = productobj;
				}
			}
			if (productObject6 != null) {
				iscollection = true;
			} else {
				iscollection = false;

			}
			break;

		default:
			break;
		}
		return iscollection;
	}
	@SuppressWarnings("unchecked")
	public boolean addCollection(T t){
		boolean iscollection=false;
		switch (type) {
		case Product:
			ProductTable productTable = new ProductTable(menuId+TableName);
			List<ProductObject> results = productTable.get();
			results.add((ProductObject) t);
			// Writes back the whole list, old entries plus the new one, through a new table
			// instance on the same name, rather than inserting only t.
			iscollection = new ProductTable(menuId+TableName).insert(results);
			break;
		case News:
			NewsTable newsTable = new NewsTable(menuId+TableName);
			List<NewsObject> newsList = newsTable.get();
			newsList.add((NewsObject) t);
			iscollection = new NewsTable(menuId+TableName).insert(newsList);
			break;
		case Exhibition:
			ExhibitionTable exhibitionTable = new ExhibitionTable(menuId+TableName);
			List<ExhibitionObject> exhibitionList = exhibitionTable.get();
			exhibitionList.add((ExhibitionObject) t);
			iscollection = new ExhibitionTable(menuId+TableName).insert(exhibitionList);
			break;
		case Brand:
			BrandTable brandTable = new BrandTable(menuId+TableName);
			List<BrandObject> brandList = brandTable.get();
			brandList.add((BrandObject) t);
			iscollection = new BrandTable(menuId+TableName).insert(brandList);
			break;
		case Shop:
			ShopTable shopTable = new ShopTable(menuId+TableName);
			List<ShopObject> shopList = shopTable.get();
			shopList.add((ShopObject) t);
			iscollection = new ShopTable(menuId+TableName).insert(shopList);
			break;
		case Vip:
			VipTable vipTable = new VipTable(menuId+TableName);
			List<SupplyObj> vipList = vipTable.get();
			vipList.add((SupplyObj) t);
			iscollection = new VipTable(menuId+TableName).insert(vipList);
			break;
		case Vippro:
			VipproTable vipproTable = new VipproTable(menuId+TableName);
			List<SupplyObj> vipproList = vipproTable.get();
			vipproList.add((SupplyObj) t);
			iscollection = new VipproTable(menuId+TableName).insert(vipproList);
			break;
		default:
			break;
		}
		return iscollection;
		
	}
	@SuppressWarnings("unchecked")
	public boolean removeCollection(String id){
		boolean iscollection=false;
		switch (type) {
		case Product:
			ProductTable productTable = new ProductTable(menuId+TableName);
			List<ProductObject> results = productTable.get();
			ProductObject productObject = null;
			for (ProductObject productobj : results) {
				if (productobj.getID().equals(id)) {
					productObject = productobj;
				}
			}
			if (productObject != null) {
				// Only this one entry is removed. If addCollection stored the same id twice, a
				// copy remains and isCollection still returns true.
				results.remove(productObject);
			}
			// Rewrites the table whether or not an entry was removed. With no match, the unchanged
			// list is written back.
			iscollection = new ProductTable(menuId+TableName).insert(results);
			break;
		case News:
			NewsTable newsTable = new NewsTable(menuId+TableName);
			List<NewsObject> newsList = newsTable.get();
			NewsObject productObject1 = null;
			for (NewsObject productobj : newsList) {
				if (productobj.getID().equals(id)) {
					productObject1 = productobj;
				}
			}
			if (productObject1 != null) {
				newsList.remove(productObject1);
			}
			iscollection = new NewsTable(menuId+TableName).insert(newsList);
			break;
		case Exhibition:
			ExhibitionTable exhibitionTable = new ExhibitionTable(menuId+TableName);
			List<ExhibitionObject> exhibitionList = exhibitionTable.get();
			ExhibitionObject productObject2 = null;
			for (ExhibitionObject productobj : exhibitionList) {
				if (productobj.getID().equals(id)) {
					productObject2 = productobj;
				}
			}
			if (productObject2 != null) {
				exhibitionList.remove(productObject2);
			}
			iscollection = new ExhibitionTable(menuId+TableName).insert(exhibitionList);
			break;
		case Brand:
			BrandTable brandTable = new BrandTable(menuId+TableName);
			List<BrandObject> brandList = brandTable.get();
			BrandObject productObject3 = null;
			for (BrandObject productobj : brandList) {
				if (productobj.getID().equals(id)) {
					productObject3 = productobj;
				}
			}
			if (productObject3 != null) {
				brandList.remove(productObject3);
			}
			iscollection = new BrandTable(menuId+TableName).insert(brandList);
			break;
		case Shop:
			ShopTable shopTable = new ShopTable(menuId+TableName);
			List<ShopObject> shopList = shopTable.get();
			ShopObject productObject4 = null;
			for (ShopObject productobj : shopList) {
				if (productobj.getID().equals(id)) {
					productObject4 = productobj;
				}
			}
			if (productObject4 != null) {
				shopList.remove(productObject4);
			}
			iscollection = new ShopTable(menuId+TableName).insert(shopList);
			break;
		case Vip:
			VipTable vipTable = new VipTable(menuId+TableName);
			List<SupplyObj> vipList = vipTable.get();
			SupplyObj productObject5 = null;
			for (SupplyObj productobj : vipList) {
				if (productobj.getID().equals(id)) {
					productObject5 = productobj;
				}
			}
			if (productObject5 != null) {
				vipList.remove(productObject5);
			}
			iscollection = new VipTable(menuId+TableName).insert(vipList);
			break;
		case Vippro:
			VipproTable vipproTable = new VipproTable(menuId+TableName);
			List<SupplyObj> vipproList = vipproTable.get();
			SupplyObj productObject6 = null;
			for (SupplyObj productobj : vipproList) {
				if (productobj.getID().equals(id)) {
					productObject6 = productobj;
				}
			}
			if (productObject6 != null) {
				vipproList.remove(productObject6);
			}
			iscollection = new VipproTable(menuId+TableName).insert(vipproList);
			break;
		default:
			break;
		}
		return iscollection;
	}
	@SuppressWarnings("unchecked")
	public List<T> getCollenction(){
		List<T> list=null;
		switch (type) {
		case Product:
			ProductTable productTable = new ProductTable(menuId+TableName);
			List<ProductObject> results = productTable.get();
			list= (List<T>) results;
			break;
		case News:
			NewsTable newsTable = new NewsTable(menuId+TableName);
			List<NewsObject> newsList = newsTable.get();
			list= (List<T>) newsList;
			break;
		case Exhibition:
			ExhibitionTable exhibitionTable = new ExhibitionTable(menuId+TableName);
			List<ExhibitionObject> exhibitionList = exhibitionTable.get();
			list= (List<T>) exhibitionList;
			break;
		case Brand:
			BrandTable brandTable = new BrandTable(menuId+TableName);
			List<BrandObject> brandList = brandTable.get();
			list= (List<T>) brandList;
			break;
		case Shop:
			ShopTable shopTable = new ShopTable(menuId+TableName);
			List<ShopObject> shopList = shopTable.get();
			list= (List<T>) shopList;
			break;
		// Vip and Vippro pass the result of get() straight through the cast.
		case Vip:
			VipTable vipTable = new VipTable(menuId+TableName);
			list= (List<T>) vipTable.get();
			break;
		case Vippro:
			VipproTable vipproTable = new VipproTable(menuId+TableName);
			list= (List<T>) vipproTable.get();
			break;
		default:
			break;
		}
		return list;
		
	}
}
