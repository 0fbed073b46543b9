/*
 * Fragment for the "more" page: a login line with a login or logout button above a grid of menus.
 * onActivityCreated finds the views, loads the menus and wires both click handlers. onResume
 * repaints the login state every time the page comes back, and logout repaints it as well.
 * Logged-in status is never stored in a field; it is read from the saved session id at each check.
 */
package com.garrolio.app.view.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "更多"页（没有对应页面的菜单也落到这里）：登录状态和登录/退出按钮，下面是菜单宫格，
 * 点一格在 TabManagerActivity 中打开该菜单。
 */
public class MoreActivity extends Fragment {
	private TextView tvLoginInfo;
	private Button btnLogin;
	private List<MenuObject> menuObjects;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_more, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tvLoginInfo = (TextView) getView().findViewById(R.id.tv_more_login_info);
		btnLogin = (Button) getView().findViewById(R.id.btn_more_login);
		GridView gvMenu = (GridView) getView().findViewById(R.id.gv_more_menu);

		// Reads the menus from the local database, not the network, and keeps only the ones that
		// getMidMenuList selects.
		menuObjects = new MenuModel().getMidMenuList(
				new MenuModel().getResultFormDB().getResult(new ArrayList<MenuObject>()));
		// The grid and the click handler share this one list, so a grid position is always a valid
		// index into menuObjects.
		gvMenu.setAdapter(new MoreMenuAdapter(getActivity(), menuObjects));
		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen menu reaches TabManagerActivity through its static field, so it must
				// be set before startActivity is called.
				TabManagerActivity.menuObject = menuObjects.get(position);
				startActivity(new Intent(getActivity(), TabManagerActivity.class));
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again at each click, so the button never acts on a label that
				// is out of date.
				if (isLogin()) {
					logout();
				} else {
					CommonUtils.openADLogin(getActivity());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repainted here rather than once at creation, so coming back from the login screen shows
		// the new state.
		showLoginState();
	}

	private boolean isLogin() {
		// The user counts as logged in whenever ADUtil.isNull rejects the stored session id.
		return !ADUtil.isNull(new UserInfoSharedPreferences(getActivity()).getSessionId());
	}

	private void showLoginState() {
		if (isLogin()) {
			tvLoginInfo.setText(getString(R.string.commerce_more_login,
					new UserInfoSharedPreferences(getActivity()).getUserName()));
			btnLogin.setText(R.string.commerce_more_btn_logout);
		} else {
			tvLoginInfo.setText(R.string.commerce_more_nologin);
			btnLogin.setText(R.string.commerce_more_btn_login);
		}
	}

	private void logout() {
		new AlertDialog.Builder(getActivity()).setMessage("您确定要退出?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the session id is overwritten; the stored user name is left
						// untouched.
						new UserInfoSharedPreferences(getActivity()).saveSeeionId("");
						Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
						// Repainted at once because closing the dialog does not trigger onResume.
						showLoginState();
					}
				}).setNegativeButton("取消", null).show();
	}
}
