/*
 * Translates menu type strings into a home-page enum value and a list-layout constant. A type
 * string may carry a style after a comma, such as "custom,2": the text before the first comma
 * picks the page type, and the text after the last comma picks the list style. Matching uses
 * equals, so it is exact and case-sensitive, and an empty input falls back to the static
 * BKHOMETYPE.
 */
package com.garrolio.app.view;

import java.util.Map;

public class MenuType
{
	
	public enum BKHomePageType{
		Advertisement,Product,News,Exhibition,Brand,Shop,Custom,Link,Search,Progrid,Myproducts,Favorite,About,More,Cart,Onepage,Period,ProductList,Newmore,Vip,Vippro,Lastmore,Rss,Xcserch
	}
	/**
	 * Default type used by getHomeType when it receives null or an empty string; left empty, it
	 * makes the result Advertisement.
	 */
	public static  String BKHOMETYPE = "";
	public static  final int ListA = 1 ;
	public static  final int ListB= 2 ;
	public static  final int ListC = 3 ;
	public static  final int ListD = 4 ;
	public static  final int ListE = 5 ;
	public static  final int ListF = 6 ;
	
	/**
	 * Several wire values differ from their enum names: "article" maps to News, "show" to
	 * Exhibition, "trade" to Shop, "company" to Brand and "single" to Onepage.
	 */
	public static  final String progrid = "progrid";
	public static  final String product = "product";
	public static  final String news = "article";
	public static  final String exhibition = "show";
	public static  final String shop = "trade";
	public static  final String brand = "company";
	public static  final String custom = "custom";
	public static  final String link = "link";
	public static  final String search = "search";
	public static  final String favorite = "favorite";
	public static  final String myproducts = "Myproducts";
	public static  final String about = "about";
	public static  final String cart = "cart";
	public static  final String ads = "ads";
	public static  final String onepage = "single";
	public static  final String productlist = "productlist";
	public static  final String more = "more";
	public static  final String lastmore = "lastmore";
	public static  final String newmore = "newmore";
	public static  final String vip = "vip";
	public static  final String vippro = "vippro";
	public static  final String rss = "rss";
	public static  final String xcserch = "xcserch";
	public static Map<String, BKHomePageType> homePageTypeStr;
	/**
	 * Returns the part before the first comma, so "product,3" gives "product"; a string without a
	 * comma is returned unchanged, and null throws from indexOf.
	 */
	public String getHomeTypeString(String str)
	{
		if(str.indexOf(",") > -1){
			 String [] strArr = str.split(",");
			 if(strArr.length > 0){
				 return strArr[0];
			 }
		};
		return str;
	}
	public BKHomePageType getHomeType(String str)
	{
		// Null or empty falls back to BKHOMETYPE, and if that is empty too the result is
		// Advertisement.
		if(str==null||str.equals("")){str = BKHOMETYPE;}
		if(str.equals("")) return BKHomePageType.Advertisement;
		else{
			if(str.indexOf(",") > -1){
				 String [] strArr = str.split(",");
				 if(strArr.length > 0){
					 
					 str = strArr[0];
					 String style = strArr[strArr.length - 1];
				 }
			};
			if(str.equals(MenuType.product)) return BKHomePageType.Product;
			else if(str.equals(MenuType.news))
			{
				return BKHomePageType.News;
			}
			else if(str.equals(MenuType.exhibition))
			{
				return BKHomePageType.Exhibition;
			}
			else if(str.equals(MenuType.brand))
			{
				return BKHomePageType.Brand;
			}
			else if(str.equals(MenuType.shop))
			{
				return BKHomePageType.Shop;
			}
			else if(str.equals(MenuType.custom))
			{
				return BKHomePageType.Custom;
			}
			else if(str.equals(MenuType.link))
			{
				return BKHomePageType.Link;
			}
			else if(str.equals(MenuType.search))
			{
				return BKHomePageType.Search;
			}
			
			else if(str.equals(MenuType.favorite))
			{
				return BKHomePageType.Favorite;
			}
			else if(str.equals(MenuType.about))
			{
				return BKHomePageType.About;
			}
			else if(str.equals(MenuType.more))
			{
				return BKHomePageType.More;
			}
			else if(str.equals(MenuType.cart))
			{
				return BKHomePageType.Cart;
			}
			else if(str.equals(MenuType.ads))
			{
				return BKHomePageType.Advertisement;
			}
			else if(str.equals(MenuType.onepage))
			{
				return BKHomePageType.Onepage;
			}
			else if(str.equals(MenuType.productlist))
			{
				return BKHomePageType.ProductList;
			}
			else if(str.equals(MenuType.newmore))
			{
				return BKHomePageType.Newmore;
			}
			else if(str.equals(MenuType.vip))
			{
				return BKHomePageType.Vip;
			}
			else if(str.equals(MenuType.vippro))
			{
				return BKHomePageType.Vippro;
			}
			else if(str.equals(MenuType.lastmore))
			{
				return BKHomePageType.Lastmore;
			}
			else if(str.equals(MenuType.rss))
			{
				return BKHomePageType.Rss;
			}
			else if(str.equals(MenuType.progrid))
			{
				return BKHomePageType.Progrid;
			}
			else if(str.equals(MenuType.myproducts))
			{
				return BKHomePageType.Myproducts;
			}
			else if(str.equals(MenuType.xcserch))
			{
				return BKHomePageType.Xcserch;
			}
			// Any type string not matched above, including an unknown prefix, ends up as About.
			return BKHomePageType.About;
		}
	}
	
	/**
	 * Returns one of ListA to ListF. Null, empty or comma-free input gives style 0, which lands in
	 * each default branch and yields ListA; a non-numeric style part makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getListStyle(String str)
	{
		if(str==null||str.equals("")) return ListA;
		else{
			String style = "";
			if(str.indexOf(",") > -1){
				 String [] strArr = str.split(",");
				 if(strArr.length > 0){
					 
					 str = strArr[0];
					 style = strArr[strArr.length - 1];
				 }
			};
			int styleInt = style.equals("") ? 0 : Integer.parseInt(style);
			// custom and link use their own numbering: "custom,1" gives ListD and "custom,3" gives
			// ListA, while for link 6, 7 and 8 map to ListA, ListB and ListC. Both send 9 to
			// ListF.
			if(str.equals(MenuType.custom))
			{
				switch (styleInt) {
				case 1:
					return ListD;
				case 2:
					return ListE;
				
				case 3:
					return ListA;
					
				case 4:
					return ListB;
					
				case 5:
					return ListC;
					
				case 9:
					return ListF;
				default:
					return ListA;
				}
			}
			else if(str.equals(MenuType.link))
			{
				switch (styleInt) {
				case 1:
					return ListD;
				case 2:
					return ListE;
				
				case 6:
					return ListA;
					
				case 7:
					return ListB;
					
				case 8:
					return ListC;
				case 9:
					return ListF;
				default:
					return ListA;
				}
			}
			else
			{
				// Every other type maps the style number straight across, so "product,2" gives
				// ListB and 6 gives ListF.
				switch (styleInt) {
				case 1:
					return ListA;
				case 2:
					return ListB;
				case 3:
					return ListC;
				case 4:
					return ListD;
				case 5:
					return ListE;
				case 6:
					return ListF;
				default:
					return ListA;
				}
			}
		}
	}
}
