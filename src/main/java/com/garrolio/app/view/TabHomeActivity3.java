package com.garrolio.app.view;

/**
 * Home page for getHome(3); nothing picks that style (initView sets 1, 5 or 6), and no code tells
 * of another page, so it is the default home page.
 */
public class TabHomeActivity3 extends TabHomeActivity {
}
