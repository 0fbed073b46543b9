package com.garrolio.app.view.brand;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.newproduct.NewMoreProduct;

/**
 * 企业产品: the products page opened from a company page (extra "title", the company name). It
 * shows the latest products of the app's product menu (the one LogoActivitys stores) through
 * NewMoreProduct: refresh, load more, tap opens the product.
 */
public class BrandProductDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brand_product);
		((TextView) findViewById(R.id.tv_topBar_titles)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_topBar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only on a fresh start. After a restore, the FragmentManager brings the fragment back,
		// and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			MenuObject menuObject = new MenuObject();
			// Nothing about the company goes into the request; only the title shows the company.
			// The products come from the app-wide product menu id.
			menuObject.setMenu_id(new DateSharedPreferences(this).getNEWPRODUCTMENUID());
			// "0" asks for the default page size
			menuObject.setSize("0");
			NewMoreProduct products = new NewMoreProduct();
			products.reset();
			products.setSelectMenuObject(menuObject);
			getSupportFragmentManager().beginTransaction().add(R.id.brand_product_content, products).commit();
		}
	}
}
